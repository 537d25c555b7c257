package GarleDex;

import java.sql.JDBCType;
import java.util.HashMap;

/**
 * One column of a result: name, java.sql.Types type, size and scale, and the script's attributes
 * of the column (such as "desc", "readonly", "key" or "other:fullxpath").
 */
public class ColumnMetadata {
	/** As getProperty; ListObjectsQuery reads the column's other:filtername so. */
	public String getAttribute(String name) {
		return getProperty(name);
	}

	private final String name;
	private final int sqlType;
	private int size;
	private int scale;
	private final HashMap<String, String> properties = new HashMap<String, String>();

	public ColumnMetadata(String name, int sqlType) {
		this.name = name;
		this.sqlType = sqlType;
	}

	public String getName() {
		return name;
	}

	public int getSqlType() {
		return sqlType;
	}

	public String getTypeName() {
		try {
			return JDBCType.valueOf(sqlType).getName();
		} catch (IllegalArgumentException e) {
			return "OTHER";
		}
	}

	/** Characters for strings, digits for numbers; 0 when not known. */
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getPrecision() {
		return size;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public boolean isKeyColumn() {
		return "true".equalsIgnoreCase(getProperty("key"));
	}

	public boolean isReadOnly() {
		return "true".equalsIgnoreCase(getProperty("readonly"));
	}

	/** A script attribute of the column, by its name in any case; null when not set. */
	public String getProperty(String name) {
		return properties.get(name.toLowerCase());
	}

	public void setProperty(String name, String value) {
		properties.put(name.toLowerCase(), value);
	}
}
