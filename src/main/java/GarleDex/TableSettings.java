package GarleDex;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * What a script's info tag says of a table or procedure: its attributes (title, other:*), its
 * columns (attr), and for a procedure its inputs and outputs.
 */
public class TableSettings {
	/** As get; the planner rules (ListObjectsQuery) read the info attributes so. */
	public String getAttribute(String name) {
		return get(name);
	}

	private final Hashtable<String, String> attributes = new Hashtable<String, String>();
	private final ArrayList<ColumnMetadata> columns = new ArrayList<ColumnMetadata>();
	private final ArrayList<ColumnMetadata> inputs = new ArrayList<ColumnMetadata>();
	private final ArrayList<ColumnMetadata> outputs = new ArrayList<ColumnMetadata>();

	public TableSettings(TagNode info) {
		for (TagAttribute a : info.attributes) {
			attributes.put(a.getQualifiedName().toLowerCase(), a.getValue());
		}
		for (TagNode child : info.getChildren()) {
			String kind = child.getLocalName().toLowerCase();
			ArrayList<ColumnMetadata> list = kind.equals("attr") ? columns : kind.equals("input") ? inputs
					: kind.equals("output") ? outputs : null;
			if (list != null && child.getAttribute("name") != null) {
				ColumnMetadata column = new ColumnMetadata(child.getAttribute("name"), toSqlType(child.getAttribute("xs:type")));
				for (TagAttribute a : child.attributes) {
					column.setProperty(a.getQualifiedName(), a.getValue());
				}
				list.add(column);
			}
		}
	}

	/** The JDBC type of a script's xs:type. */
	public static int toSqlType(String type) {
		if (type == null) {
			return Types.VARCHAR;
		}
		switch (type.toLowerCase()) {
		case "int":
		case "integer":
			return Types.INTEGER;
		case "long":
			return Types.BIGINT;
		case "bool":
		case "boolean":
			return Types.BOOLEAN;
		case "double":
		case "float":
			return Types.DOUBLE;
		case "decimal":
			return Types.DECIMAL;
		case "date":
			return Types.DATE;
		case "time":
			return Types.TIME;
		case "datetime":
		case "timestamp":
			return Types.TIMESTAMP;
		default:
			return Types.VARCHAR;
		}
	}

	/** An info attribute by its written name (with prefix), in any case; null when not set. */
	public String get(String name) {
		return attributes.get(name.toLowerCase());
	}

	/** A table property: the info attribute of this name, or of this name in the other: namespace. */
	public String getProperty(String name) {
		String value = get(name);
		value = value != null ? value : get("other:" + name);
		// a table takes INSERT when its info or one of its columns says IsInsertable (Buckets)
		for (int i = 0; value == null && name.equalsIgnoreCase("IsInsertable") && i < columns.size(); i++) {
			if (CommonUtils.toBoolean(columns.get(i).getProperty("other:IsInsertable"), false)) value = "true";
		}
		return value;
	}

	public String getName() {
		return get("title");
	}

	public ColumnMetadata[] getColumns() {
		return columns.toArray(new ColumnMetadata[0]);
	}

	public ColumnMetadata[] getInputs() {
		return inputs.toArray(new ColumnMetadata[0]);
	}

	public ColumnMetadata[] getOutputs() {
		return outputs.toArray(new ColumnMetadata[0]);
	}
}
