package GarleDex;

import EvlaLix.AmazonS3ConnectionProperties;
import EvlaLix.ConnectionPropertyProvider;

/**
 * The config helper of the JDBC driver: its properties are those of the AmazonS3 JDBC table.
 */
public class DriverConfigHelper extends ConfigHelper {
	private static final ConnectionPropertyProvider TABLE = AmazonS3ConnectionProperties.INSTANCE;

	public DriverConfigHelper() {
		super(TABLE.getProperties());
	}
}
