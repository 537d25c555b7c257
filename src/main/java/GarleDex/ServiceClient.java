package GarleDex;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * One operation's view of the service: its inputs, shared attributes (the connection, the query),
 * the answer row that is read now, and the rows the operation gives back.
 */
public class ServiceClient {
	private final Hashtable<String, Object> attributes;
	private final RequestParams params;
	private RequestParams current = new RequestParams();
	private RequestParams pending = new RequestParams();
	private final ArrayList<RequestParams> rows = new ArrayList<RequestParams>();
	private final ServiceClient root;

	public ServiceClient(RequestParams params) {
		this(params, new Hashtable<String, Object>(), null);
	}

	ServiceClient(RequestParams params, Hashtable<String, Object> attributes, ServiceClient root) {
		this.params = params;
		this.attributes = attributes;
		this.root = root;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	/** An object input of the operation, such as a content stream. */
	public Object getObject(String name) {
		return getAttribute(name);
	}

	/** The operation's inputs; while an answer row is read, a copy of them with that row's values. */
	public RequestParams getParams() {
		if (current.getValues().isEmpty()) {
			return params;
		}
		RequestParams view = createParams();
		CommonUtils.copyParams(params, view, true);
		view.setValues(current.getValues());
		return view;
	}

	/** New request values backed by the connection's settings. */
	public RequestParams createParams() {
		RequestParams created = new RequestParams();
		created.setConnection((ConfigSource) getAttribute("connection"));
		return created;
	}

	/** The answer row that is read now. */
	public RequestParams getResult() {
		return current;
	}

	public RequestParams getCurrentRow() {
		return current;
	}

	/** Makes a parsed answer row the one that is read now. */
	public void setCurrentRow(Hashtable<String, String> values) {
		current = new RequestParams();
		for (String name : values.keySet()) {
			current.set(name, values.get(name));
		}
		current.setValues(values);
	}

	public void setValue(String name, String value) {
		pending.set(name, value);
	}

	public void set(String name, String value) {
		setValue(name, value);
	}

	public void setColumn(String name, String value) {
		setValue(name, value);
	}

	/** Gives back the answer row read now, with the values set so far, and starts a new row. */
	public void emitRow() {
		RequestParams row = new RequestParams();
		for (String name : current.getValues().keySet()) {
			row.set(name, current.getValues().get(name));
		}
		for (String name : pending.keySet()) {
			row.set(name, pending.get(name));
		}
		rows.add(row);
		pending = new RequestParams();
	}

	/** Gives back the values set so far as a row and starts a new one. */
	public void addRow() {
		rows.add(pending);
		pending = new RequestParams();
	}

	public void flush() {
		addRow();
	}

	public ArrayList<RequestParams> getRows() {
		return rows;
	}

	/** A client for another request of the same operation: same attributes, own rows. */
	ServiceClient copy() {
		return new ServiceClient(params, attributes, getRoot());
	}

	ServiceClient getRoot() {
		return root == null ? this : root;
	}

	/** Runs the operation that the params name, on this client's connection, and gives its rows. */
	public RequestParams[] execute(OperationRequest request, RequestParams params) throws EngineException {
		return request.run((ConfigSource) getAttribute("connection"), null, null, null, params).toArray(new RequestParams[0]);
	}
}
