package GarleDex;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The state of one script run: the connection, the statement, the items the tags read and write,
 * and the rows pushed out.
 */
public class ScriptContext {
	/** The item that holds the statement's inputs. */
	public static final String INPUT = "_input";

	private final ConfigSource connection;
	private final SqlStatement query;
	private final String method;
	private final String schemaName;
	private final String tableName;
	private final Hashtable<String, RequestParams> items = new Hashtable<String, RequestParams>();
	private final ArrayList<RequestParams> rows = new ArrayList<RequestParams>();
	private int line;

	public ScriptContext(ConfigSource connection, SqlStatement query, String method, String schemaName, String tableName,
			RequestParams input) {
		this.connection = connection;
		this.query = query;
		this.method = method;
		this.schemaName = schemaName;
		this.tableName = tableName;
		items.put(INPUT, input);
	}

	public ConfigSource getConnection() {
		return connection;
	}

	public SqlStatement getQuery() {
		return query;
	}

	/** GET, POST or DELETE: the script part that the statement runs. */
	public String getMethod() {
		return method;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getTableName() {
		return tableName;
	}

	/** The named item; the input item when the name is empty. A new item is made on first use. */
	public RequestParams getItem(String name) {
		if (name == null || name.length() == 0) {
			name = INPUT;
		}
		RequestParams item = items.get(name);
		if (item == null) {
			item = new RequestParams();
			items.put(name, item);
		}
		return item;
	}

	public void setItem(String name, RequestParams item) {
		items.put(name, item);
	}

	public void push(RequestParams row) {
		rows.add(row);
	}

	public ArrayList<RequestParams> getRows() {
		return rows;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public int getLine() {
		return line;
	}
}
