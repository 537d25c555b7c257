package GarleDex;

/** The connection settings a provider reads, such as Buckets. */
public interface ProviderOptions {
	String get(String name);
}
