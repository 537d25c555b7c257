package GarleDex;

/**
 * Handler that outputs the url attribute for the given values.
 */
public class UrlAttributeHandler extends HandlerBase implements ResponseHandler {

	@Override
	public void handle(ConfigSource c, SqlStatement o, OperationContext values) throws EngineException {
		setValues(values);
		String url = HeaderUtils.presignedUrl(c, target);
		output.set("url", url);
		output.flush();
	}
	
}
