package EvlaLix;

public class BlobLinkFunction extends ConnectionFunction implements ScriptFunction {

	/**
	 * Evaluates the function.
	 * 
	 * @return the link.
	 */
	@Override
	public String createBlobLink(String connectionString, String[] args) throws AuthException {
		// validate the parameters
		if (args.length < 4)
			throw new AuthException("missingparameters", "You must provide at least a shared key, account, container, and blob name in order to retrieve a link.");

		String link = "mscs://" + args[1] + ".blob.core.windows.net/" + args[2] + "/" + args[3];
		link += "?SharedKey=" + PropertyUtils.urlEncode(args[0]);

		// add optional contentType
		if (args.length > 4) {
			link += "&contentType=" + PropertyUtils.urlEncode(args[4]);
		}

		return link;
	}

}
