package GarleDex;

import EvlaLix.AmazonS3ConnectionProperties;

/**
 * The config helper of the JDBC driver: its properties are those of the AmazonS3 JDBC table.
 */
public class DriverConfigHelper extends ConfigHelper {
	public DriverConfigHelper() {
		super(AmazonS3ConnectionProperties.INSTANCE.getProperties());
	}
}
