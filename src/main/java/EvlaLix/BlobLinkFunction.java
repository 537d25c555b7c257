/*
 * Builds a storage link from script arguments: args[1] is the account, args[2] the container and
 * args[3] the blob name. args[0] is URL-encoded as the SharedKey query value, and an optional
 * args[4] becomes contentType.
 */
package EvlaLix;

import GarleDex.CommonUtils;
import GarleDex.ConnectionFunction;
import GarleDex.EngineException;
import GarleDex.ScriptFunction;

public class BlobLinkFunction extends ConnectionFunction implements ScriptFunction {

	/**
	 * Evaluates the function.
	 * 
	 * @return the link.
	 */
	@Override
	public String createBlobLink(String connectionString, String[] args) throws EngineException {
		// validate the parameters
		if (args.length < 4)
			throw new EngineException("missingparameters", "You must provide at least a shared key, account, container, and blob name in order to retrieve a link.");

		String link = "mscs://" + args[1] + ".blob.core.windows.net/" + args[2] + "/" + args[3];
		link += "?SharedKey=" + CommonUtils.urlEncode(args[0]);

		// add optional contentType
		if (args.length > 4) {
			link += "&contentType=" + CommonUtils.urlEncode(args[4]);
		}

		return link;
	}

}
