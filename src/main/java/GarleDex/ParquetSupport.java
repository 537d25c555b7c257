package GarleDex;

/**
 * ParquetSupport extends DriverSupport with Parquet specific options.
 * 
 */
public class ParquetSupport extends DriverSupport {
	/**
	 * Constructor Method.
	 * 
	 * @param config
	 *            the driver configuration.
	 */
	public ParquetSupport(ConnectionConfig config) {
		super(config);
	}

	/**
	 * Check to see if the given driver is the Parquet driver.
	 *
	 * @param driverName
	 *            the name of the driver to check
	 * @return true if the driver is the Parquet driver, false otherwise
	 */
	public static boolean isParquetDriver(String driverName) {
		return !CommonUtils.isNullOrEmpty(driverName)
				&& (CommonUtils.equalsIgnoreCase(driverName, "parquet") || CommonUtils
						.equalsIgnoreCase(driverName, "cdata.jdbc.parquet.ParquetDriver"));
	}

	@Override
	public DriverOptions createOptions() {
		DriverOptions options = super.createOptions();
		options.parquetFeatures = true;
		return options;
	}
}
