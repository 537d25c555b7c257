package GarleDex;

/**
 * Driver entry that registers and reports its driver class name.
 */

public class SqlDriver extends DriverBase
{
	static {
		try {
			java.sql.DriverManager.registerDriver(new SqlDriver());
		} catch (java.sql.SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Creates an instance of this driver object.
	 */
	public SqlDriver() {
		super.setClassName("cdata.jdbc.sql.SQLDriver");
	}
	
	/**
	 * Retrieves the class name of this driver.
	 * 
	 * @return the driver class name.
	 */
	@Override
public String getClassName() {
		return "cdata.jdbc.sql.SQLDriver";
	}
	
	/**
	* Creates a new instance of this driver.
	*/
	@Override	
public DriverProvider createDriver() {
		return new SqlDriver();
	}
}
