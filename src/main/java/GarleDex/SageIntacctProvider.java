/*
 * Provider that keeps its parent's SQL behavior but reports its own name and marks its defaults as
 * provider-specific. The static check spots matching engine strings.
 */
package GarleDex;

/**
 * Provider for SageIntacct.
 */
public class SageIntacctProvider extends SqlProvider {
	public static boolean isSageIntacct(String engine) {
		// A null or empty engine gives false; otherwise the match is a case-insensitive substring
		// test.
		return !CommonUtils.isNullOrEmpty(engine)
				&& (CommonUtils.containsIgnoreCase(engine, "sageintacct")
				|| CommonUtils.containsIgnoreCase(engine, "cdata.jdbc.sageintacct.SageIntacctDriver"));
	}

	@Override
	public String getName() {
		return "SageIntacct";
	}

	public SageIntacctProvider(DataSource dataSource) {
		super(dataSource);
	}

	@Override
	public ProviderDefaults getDefaults() {
		ProviderDefaults dp = super.getDefaults();
		dp.providerSpecific = true;
		return dp;
	}
}
