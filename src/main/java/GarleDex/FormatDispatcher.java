/*
 * Receives the result rows of a service request and routes each one to a stream sink or a feed
 * formatter, and also to a capture list when one exists. When no sink was given, the first call
 * picks a formatter from the request's format name. The call also prepares the operation named by
 * _opname and begins the formatter. Rows may be flattened first, and the flattened copy is then
 * what gets captured and written. For an unknown or absent format name the formatter falls back to
 * RSS, except for the two skip formats.
 */
package GarleDex;

import java.util.Vector;

public class FormatDispatcher implements RequestProcessor {
	/**
	 * When non-null, every row is written here and no formatter is ever selected.
	 */
	private ResultSink sink = null;
	/**
	 * Becomes true only once a formatter has begun. With a sink, or with no formatter, the setup
	 * block runs again on every call.
	 */
	private boolean initialized = false;
	private ServiceException formatError = null;
	private FeedFormatter formatter = null;
	private Vector capturedResults = null;
	
	private Operation currentOperation = null;
	
	public FormatDispatcher(ResultSink sink) {
		super();
		this.sink = sink;
	}

	@Override
	public void process(ServiceRequest request, DataTable params) throws ServiceException {
		
		if (!initialized) {
			// A sink suppresses formatter selection entirely, so the two outputs never both
			// receive rows.
			if(sink == null)
				selectFormatter(request);
			DataTable requestTable = request.getInputs();
			String opname = requestTable.getValue("_opname", false);
			
			// An absent _opname leaves any operation found on an earlier call in place.
			if(opname != null)
				currentOperation = (Operation) request.context.operations.get(opname);
			
			if(currentOperation != null)
				currentOperation.prepare(requestTable);
			
			// initialized is set before begin, so begin runs at most once even if it throws.
			if (formatter != null) {
				initialized = true;
				formatter.begin(request);
			}
		}
		
		DataTable rowCopy = null;
		
		// make a flattened copy of the table, if requested
		
		if(request.context.flatten) {
			// From here on, the flattened copy stands in for params in both capture and output.
			// The "*" entry is then removed from the original table.
			rowCopy = DataTable.flatten(params, false);
			// clear the original
			params.remove("*");
		}
		
		if(capturedResults != null) {
			if(rowCopy == null) {
				// Without flattening, a separate DataTable that carries over the nested flag is
				// captured instead of params itself.
				DataTable shallowCopy = new DataTable();
				if(params.isNested()) {
					shallowCopy.setNested(true);
				}
				shallowCopy.copyFrom(params, false);				
				TableItem wrapper = new TableItem(shallowCopy);
				
				capturedResults.add(wrapper);
				
			}
			else
				capturedResults.add(rowCopy);
		}
		
		// if we have a stream sink, stream the data (which may be flattened or nested)
		if(sink != null) {
			TableItem wrapper = null;
			
			if(rowCopy == null)
				wrapper = new TableItem(params);
			else
				wrapper = new TableItem(rowCopy);
			sink.write(wrapper);

		}
		
		else if(formatter != null)
		{
			// The flattened copy is written when one was made, otherwise the incoming table is.
			formatter.write(request, rowCopy == null ? params : rowCopy);
		}
	}
	
	private void selectFormatter(ServiceRequest request) throws ServiceException
	{
		// Returns early if a formatter is already chosen or the request has no response, leaving
		// the formatter null.
		if(formatter != null || request.response == null)
			return;
		
		String requestedFormat = request.context.format;
		
		// These two names leave the formatter null and also skip ResponseSetup.apply.
		if(requestedFormat != null && (requestedFormat.equals("odata_skip") || requestedFormat.equals("rest_skip"))) {
			// internal format, no formatter is loaded
			return;
		}
		
		// An empty format string is treated like a missing one and ends in the RSS fallback below.
		if(requestedFormat != null && !requestedFormat.equals("")) {
			
			// core built-ins
			
			if (requestedFormat.equals("html"))
				formatter = new HtmlFormatter();
			else if (requestedFormat.equals("json"))
				formatter = new JsonFormatter();
			else if (requestedFormat.equals("jsonp"))
				formatter = new JsonpFormatter();
			else if (requestedFormat.equals("atom"))
				formatter = new AtomFormatter();
			else if (requestedFormat.equals("rss"))
				formatter = new RssFormatter();
			else if (requestedFormat.equals("iqy"))
				formatter = new PassThroughFormatter();
			else if (requestedFormat.equals("infoxml"))
				formatter = new PassThroughFormatter();
			else if (requestedFormat.equals("info-j"))
				formatter = new PassThroughFormatter();
			else if (requestedFormat.equals("raw_response_bytes"))
				formatter = new PassThroughFormatter();
			else if(requestedFormat.equals("console"))
				formatter = new ConsoleFormatter();
			else if(requestedFormat.equals("dsmetadata"))
				formatter = new MetadataFormatter();
			else if(requestedFormat.equals("wsdl"))
				formatter = new PassThroughFormatter();
			else if(requestedFormat.equals("googlegadgetinfo"))
				formatter = new PassThroughFormatter();
			else if (requestedFormat.equals("csv") || requestedFormat.equals("tsv"))
				formatter = new CsvFormatter();
			else if (requestedFormat.equals("soap"))
				formatter = new SoapFormatter();
			else if (requestedFormat.equals("odata"))
				formatter = new ODataFormatter();
			else if (requestedFormat.equals("odata_json"))
				formatter = new ODataJsonFormatter();
			else if (requestedFormat.equals("dsdefault"))
				formatter = new DefaultFormatter();
			else if (requestedFormat.equals("dsdefault_json"))
				formatter = new DefaultJsonFormatter();
			else if (requestedFormat.equals("odata_action"))
				formatter = new ODataActionFormatter();
			else if (requestedFormat.equals("odata_action_json"))
				formatter = new ODataActionJsonFormatter();
			else if (requestedFormat.equals("phone"))
				formatter = new PhoneFormatter();
			else if (requestedFormat.equals("phoneinfo") || requestedFormat.equals("null"))
				formatter = new PassThroughFormatter();
			else if (requestedFormat.equals("sharepoint"))
				formatter = new SharePointFormatter();
			else if (requestedFormat.equals("swagger"))
				formatter = new SwaggerFormatter();
			else if (requestedFormat.equals("oas"))
				formatter = new OpenApiFormatter();

			else {		// try plug-in driver-specific formats
				FormatProvider customFormatter = null;
				// Any exception from the plug-in lookup is swallowed and treated as a format that
				// was not found.
				try {
					customFormatter = request.getFormatProvider(requestedFormat);
				}
				catch(Exception ex) {}
				
				if(customFormatter != null)
					formatter = new CustomFormatter(customFormatter);
				else
					formatError = new ServiceException("format", "Feed formatter " + requestedFormat + " could not be found. Using rss to report error.");
			}
		}
		
		// Both unknown and absent formats land here. The context's format is rewritten to "rss"
		// before ResponseSetup.apply runs, so the request reflects the formatter actually used.
		if(formatter == null) {
			formatter = new RssFormatter();
			request.context.format = "rss";
		}
		
		ResponseSetup.apply(request);
	}

}
