package GarleDex;

/** Takes the parameters of requests, one request at a time. */
public interface ParamsSink {
	void add(RequestParams requestParams) throws EngineException;
}
