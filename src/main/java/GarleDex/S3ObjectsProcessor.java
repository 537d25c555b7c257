/*
 * Lists objects for a table. initialize resolves the column filter and table settings, prepares a
 * listing query from the statement, and builds a GET request that carries each column's field
 * paths. It then executes the request with this object as the handler. process maps each record's
 * values into the output columns and emits a row. The output map is built from the parameters of
 * the first process call and reused for every later one.
 */
package GarleDex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class S3ObjectsProcessor extends HandlerBase implements TableProcessor, ResponseHandler {
	/**
	 * Output column mapping, filled on the first process call and shared by every later record.
	 */
	private final Hashtable outputMap = new Hashtable();
	private ColumnSet objectFilter;
	/**
	 * Stays null until the first process call; once it is non-null, the output map is treated as
	 * already built.
	 */
	private HashMap requestParams = null;
	private SqlStatement context;
	private boolean regionAware;
	private boolean listsObjects;

	@Override
	public void initialize(ConfigSource connection, SqlStatement context,
			OperationContext stats) throws EngineException {
		setStats(stats);
		this.context = context;
		objectFilter = ClientFactory.getColumnFilter((ConnectionConfig) connection, connection
				.getSchema(), schemaName, tableName);
		TableSettings settings = ClientFactory.getTableSettings(connection, connection
				.getSchema(), schemaName,
				tableName, true, false);
		// Only region-scoped tables may send the bucket-region filter as the request region.
		regionAware = HeaderUtils.isRegionScoped(tableName);

		// Rows get a Description only when the table's internal name is Objects.
		listsObjects = CommonUtils
				.areEqual(settings.get("other:internalname"),
						"Objects");

		ListObjectsQuery listQuery = new ListObjectsQuery(context,
				objectFilter, settings, connection);
		// Prepared before its parameters and its bucket and bucket-region filters are read.
		listQuery.prepare();

		ArrayList headers = listQuery.getParams();
		parameters.set("bucket", listQuery.getFilterValue("bucket"));

		String responsePath = settings.get("other:repeatelementxpath");
		String subRepeatElement = settings.get("other:subrepeatelement");

		HttpRequest request = buildQuery(settings, headers, listQuery
				.getFilterValue("bucket-region"));
		// Each column's full xpath is split on commas, and each path is added to the request under
		// that column's name.
		addFieldPaths(request);
		request.addSignedHeader(responsePath);

		if (!CommonUtils.isNullOrEmpty(subRepeatElement))
			request.addSignedHeader(subRepeatElement);
		// The table's page token path is passed together with this handler.
		request.execute("get", this, settings.get("other:pagetokenpath"));
	}

	@Override
	public void process(ServiceClient client) throws EngineException {
		RequestParams params = client.getParams();

		if (requestParams == null) {
			requestParams = params.toHashMap();
			ClientFactory.initOutputMap(requestParams, objectFilter, context
					.getCriteria(), outputMap);
		}

		// Every record, including the first, is filled through the same map.
		ClientFactory.fillOutput(requestParams, params.getValues(), outputMap);

		if (listsObjects)
			client.setValue("Description", "Object " + params.get("object")
					+ " in bucket " + params.get("bucket"));

		client.emitRow();
	}

	private void addFieldPaths(HttpRequest request) {
		for (ColumnMetadata column : objectFilter.getColumns()) {
			String fullXpath = column.getProperty("other:fullxpath");
			if (!CommonUtils.isNullOrEmpty(fullXpath)) {
				for (String fieldPath : CommonUtils.split(fullXpath, ","))
					request.addHeader(column.getName(), fieldPath);
			}
		}
	}

	private HttpRequest buildQuery(TableSettings settings,
			ArrayList<NameValuePair> commandParams, String regionFilter) throws EngineException {
		HttpRequest.Builder builder = new HttpRequest.Builder(client,
				parameters, "get").setParams(commandParams).setQueryParam(
				settings.get("other:apiqueryparam"));
		// The region is set only for region-scoped tables with a non-empty bucket-region filter.
		if (regionAware && !CommonUtils.isNullOrEmpty(regionFilter))
			builder.setRegion(regionFilter);
		return builder.build();
	}
}
