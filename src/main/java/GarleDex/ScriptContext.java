package GarleDex;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The state of one script run: the connection, the statement, the items the tags read and write,
 * and the rows pushed out.
 */
public class ScriptContext {
	/** The output options of the run, separated by commas (e.g. ex_non_rss), when the caller gives them. */
	public String options;

	/** The parameters of the request: the input item. */
	public RequestParams getParameters() {
		return getItem(null);
	}

	/** The item that holds the statement's inputs. */
	public static final String INPUT = "_input";

	private final ConfigSource connection;
	private final SqlStatement query;
	private final String method;
	private final String schemaName;
	private final String tableName;
	private final Hashtable<String, RequestParams> items = new Hashtable<String, RequestParams>();
	/** The objects the statement gives its stream inputs and outputs, by stream:name, for the operation. */
	public final Hashtable<String, Object> streams = new Hashtable<String, Object>();
	private final ArrayList<RequestParams> rows = new ArrayList<RequestParams>();
	private int line;
	private String tagName;
	/** The site the run's relative paths start from: the Location folder, when it exists. */
	public final Site site;
	/** Where print writes: the body of the set tag that takes it; elsewhere nowhere (a driver has no page). */
	private OutputStream output = OutputStream.nullOutputStream();
	/** The stream the printed feed goes to, when the caller gives one; print printtofeed="true" writes there too. */
	public OutputStream feedStream;
	private final ArrayDeque<Object> running = new ArrayDeque<Object>();
	private EngineException reported;
	private ScriptBlock info;
	private LibraryLoader libraries;

	public static class Site {
		public final String rootPath;

		Site(String rootPath) {
			this.rootPath = rootPath;
		}
	}

	public ScriptContext(ConfigSource connection, SqlStatement query, String method, String schemaName, String tableName,
			RequestParams input) {
		this.connection = connection;
		this.query = query;
		this.method = method;
		this.schemaName = schemaName;
		this.tableName = tableName;
		items.put(INPUT, input);
		site = new Site(connection == null ? null : ClientFactory.getLocation(connection));
	}

	/** The item a reference without an item name reads: the input. */
	public RequestParams getDefaultItem() {
		return getItem(null);
	}

	public OutputStream getOutputStream() {
		return output;
	}

	/** Runs the child tags of a tag and gives the text they print instead of printing it. */
	public String capture(TagNode parent) throws EngineException {
		OutputStream outer = output;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		output = body;
		try {
			ScriptEngine.runChildren(parent, this);
		} finally {
			output = outer;
		}
		return new String(body.toByteArray(), RuntimeSettings.rawOutput ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
	}

	/** The libraries the script imports in this run. */
	public LibraryLoader getLibraryLoader() {
		if (libraries == null) {
			libraries = new LibraryLoader();
		}
		return libraries;
	}

	/** A formatter function: one an imported library gives, else one of the engine's. */
	public ScriptFunction getFunction(String name) {
		ScriptFunction function = libraries == null ? null : libraries.getFunction(name);
		return function != null ? function : ScriptEngine.getFunction(name);
	}

	/** The info tag of the script that runs. */
	public void register(ScriptBlock info) {
		this.info = info;
	}

	public ScriptBlock getInfo() {
		return info;
	}

	/** The info tag runs: it describes the script, so a run of it has nothing to do. */
	public void invoke(ScriptBlock info) {
	}

	/** A tag starts running. */
	public void enter(Object tag) {
		running.push(tag);
	}

	/** A tag has ended. */
	public void exit(Object tag) {
		running.remove(tag);
	}

	/** A tag ends in an error: the error is logged once, at the innermost tag, with the tags around it. */
	public void onError(Object tag, EngineException e) {
		if (e != reported && connection != null) {
			reported = e;
			StringBuilder tags = new StringBuilder();
			for (Object t : running) {
				tags.append(tags.length() == 0 ? "" : " in ").append(CommonUtils.className(t));
			}
			connection.getLogger().log(2, "script", "Line " + line + (tagName == null ? "" : ", " + tagName) + ", " + tags + ": " + e.getMessage());
		}
	}

	public void enterSection(Object tag) {
		enter(tag);
	}

	public void exitSection(Object tag) {
		exit(tag);
	}

	public void reportError(Object tag, EngineException e) {
		onError(tag, e);
	}

	public void pushBlock(Object tag) {
		enter(tag);
	}

	public void popBlock(Object tag) {
		exit(tag);
	}

	public void onBlockError(Object tag, EngineException e) {
		onError(tag, e);
	}

	public void begin(Object tag) {
		enter(tag);
	}

	public void end(Object tag) {
		exit(tag);
	}

	public void leave(Object tag) {
		exit(tag);
	}

	public void fail(Object tag, EngineException e) {
		onError(tag, e);
	}

	/** The tag of this name starts: the error log names it. */
	public void openTag(String name) {
		this.tagName = name;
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

	/** Adds a copy of the item to the result, so that later sets do not change the row. */
	public void push(RequestParams row) {
		RequestParams copy = new RequestParams();
		CommonUtils.copyParams(row, copy, true);
		rows.add(copy);
	}

	public ArrayList<RequestParams> getRows() {
		return rows;
	}

	public void setPosition(int position) {
		setLine(position);
	}

	public void setLine(int line) {
		this.line = line;
	}

	public int getLine() {
		return line;
	}
}
