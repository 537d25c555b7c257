package GarleDex;

/**
 * What a driver entry tells about itself: the class name it reports, and a fresh instance of itself.
 */
public interface DriverProvider {
	void setClassName(String className);

	String getClassName();

	DriverProvider createDriver();
}
