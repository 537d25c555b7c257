package GarleDex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The AWS regions by the names of the AWSRegion property, and the S3 domain of each. */
public final class S3Endpoints {
	/** A region; its name is its code, such as "us-east-1". */
	public static final class Region {
		private final String name;

		Region(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private static final String[] TABLE = { "OHIO", "us-east-2", "NORTHERNVIRGINIA", "us-east-1", "NORTHERNCALIFORNIA", "us-west-1",
			"OREGON", "us-west-2", "CAPETOWN", "af-south-1", "HONGKONG", "ap-east-1", "TAIPEI", "ap-east-2", "HYDERABAD", "ap-south-2",
			"JAKARTA", "ap-southeast-3", "MALAYSIA", "ap-southeast-5", "MELBOURNE", "ap-southeast-4", "MUMBAI", "ap-south-1",
			"OSAKA", "ap-northeast-3", "SEOUL", "ap-northeast-2", "SINGAPORE", "ap-southeast-1", "SYDNEY", "ap-southeast-2",
			"THAILAND", "ap-southeast-7", "TOKYO", "ap-northeast-1", "CENTRAL", "ca-central-1", "CALGARY", "ca-west-1",
			"BEIJING", "cn-north-1", "NINGXIA", "cn-northwest-1", "FRANKFURT", "eu-central-1", "IRELAND", "eu-west-1",
			"LONDON", "eu-west-2", "MILAN", "eu-south-1", "PARIS", "eu-west-3", "SPAIN", "eu-south-2", "STOCKHOLM", "eu-north-1",
			"ZURICH", "eu-central-2", "TELAVIV", "il-central-1", "MEXICOCENTRAL", "mx-central-1", "BAHRAIN", "me-south-1",
			"UAE", "me-central-1", "SAOPAULO", "sa-east-1", "GOVCLOUDEAST", "us-gov-east-1", "GOVCLOUDWEST", "us-gov-west-1",
			"ISOLATEDUSEAST", "us-iso-east-1", "ISOLATEDUSEASTB", "us-isob-east-1", "ISOLATEDUSEASTF", "us-isof-east-1",
			"ISOLATEDUSSOUTHF", "us-isof-south-1", "ISOLATEDUSWEST", "us-iso-west-1", "ISOLATEDEUWEST", "eu-isoe-west-1" };

	/** The domain of each partition by region prefix; the rest are amazonaws.com. */
	private static final String[] DOMAINS = { "cn-", "amazonaws.com.cn", "us-isob-", "sc2s.sgov.gov", "us-isof-", "csp.hci.ic.gov",
			"eu-isoe-", "cloud.adc-e.uk", "us-iso-", "c2s.ic.gov" };

	private static final Pattern CODE = Pattern.compile("[a-z]{2}(?:-[a-z]+)+-\\d+");

	public static final Region DEFAULT_REGION = new Region("us-east-1");

	private S3Endpoints() {
	}

	/** The region code of a code or an AWSRegion name, or null when it is neither. */
	public static String lookupRegion(String region) {
		for (int i = 0; region != null && i < TABLE.length; i += 2) {
			if (TABLE[i].equalsIgnoreCase(region) || TABLE[i + 1].equalsIgnoreCase(region)) {
				return TABLE[i + 1];
			}
		}
		return null;
	}

	/** The region code within a text such as an endpoint host ("s3.eu-west-1.amazonaws.com"), or null. */
	public static String parseRegion(String text) {
		Matcher m = CODE.matcher(text == null ? "" : text.toLowerCase());
		return m.find() ? m.group() : null;
	}

	/** The region code of a name or code; an unknown value is kept (lower case) unless strict. */
	public static String normalizeRegion(String region, boolean strict) {
		if (CommonUtils.isEmpty(region)) {
			return null;
		}
		String code = lookupRegion(region);
		if (code == null) {
			code = parseRegion(region);
		}
		return code != null || strict ? code : region.toLowerCase();
	}

	/** The domain S3 hosts of a region are under, after "s3.": "eu-west-1.amazonaws.com". */
	public static String getDomain(String region) {
		for (int i = 0; i < DOMAINS.length; i += 2) {
			if (region.startsWith(DOMAINS[i])) {
				return region + "." + DOMAINS[i + 1];
			}
		}
		return region + ".amazonaws.com";
	}
}
