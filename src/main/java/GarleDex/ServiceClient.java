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

	/** The operation's inputs; their values are the answer row that is read now. */
	public RequestParams getParams() {
		return params;
	}

	public RequestParams createParams() {
		return new RequestParams();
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
		params.setValues(values);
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

	/** Gives back the row set so far and starts a new one. */
	public void emitRow() {
		rows.add(pending);
		pending = new RequestParams();
	}

	public void addRow() {
		emitRow();
	}

	public void flush() {
		emitRow();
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
}
