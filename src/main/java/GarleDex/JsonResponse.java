/*
 * Streams result rows as JSON objects inside one named array. writeHeader must run first; unless
 * jsonp is set, it opens the object and array, named from odata:jsonarrayname or "items", and sets
 * the download filename. Each writeResult then adds one object for its row to the shared buffer
 * and flushes it to the feed stream. The separator field places ",\n" between rows. Every value is
 * written as a JSON string, an array of strings, or null.
 */
package GarleDex;

import java.util.Vector;

public class JsonResponse extends ResponseFormatter {
	/**
	 * Set by the ex_non_rss option; while true, columns whose prefix is "rss" are skipped.
	 */
	private boolean excludeNonRss = false;
	/**
	 * Empty before the first row and ",\n" after it, so rows are joined by commas with no leading
	 * comma.
	 */
	private String separator = "";
	private Vector columns;
	protected StringBuffer buffer = new StringBuffer();

	private void writeColumns(RequestParams resultset) throws EngineException {
		if (reuseColumns) {
			columns = getColumns();
		} else {
			columns = resultset.getColumnNames((String)null, false);
		}

	  	boolean first = true;
	  	for (int i = 0; i < columns.size(); i++) {
	  		String colName = (String) columns.elementAt(i);
			QualifiedName colInfo = XmlUtils.parseName(colName);
			// A column name that parseName returns null for is skipped entirely.
			if (colInfo != null) {
				if (colInfo.prefix != null && colInfo.prefix.equals("rss") && excludeNonRss) {
					continue;
				}
				// The filter applies only when it has entries; it matches on the local name, and a
				// "*" key lets every column through.
				if (columnFilter.size() > 0) {
					if ( !columnFilter.containsKey(colInfo.localName) && !columnFilter.containsKey("*") ) {
						continue;
					}
				}
				if (!first) {
					buffer.append(",");
				} else {
					first = false;
				}
				// The key is the column's label, or the full column name when the label is empty.
				buffer.append("\"" + escapeJson(CommonUtils.firstNonEmpty(getColumnLabel(colInfo.localName), colName)) + "\":");

				// No values gives null, one value gives a string, and more give an array, for
				// example values a and b give ["a","b"].
				Vector values = resultset.getValues(colName, true);
				if (values == null) {
					buffer.append("null");
				} else if (values.size() == 1) {
					buffer.append("\"" + escapeJson((String) values.elementAt(0)) + "\"");
				} else {
					buffer.append("[");
					for (int j = 0; j < values.size(); j++) {
						if (j != 0) {
							buffer.append(",");
						}
						buffer.append("\"" + escapeJson((String) values.elementAt(j)) + "\"");
					}
					buffer.append("]");
				}
			}
		}
	}

	@Override
	public void writeResult(ScriptContext response, RequestParams resultset) throws EngineException {
		buffer.append(separator + "{");
		writeColumns(resultset);
		buffer.append("}");
		separator = ",\n";
		// Flushing after each row sends rows out one at a time instead of holding the whole
		// result.
		flushJson(response);
	}

	/**
	 * Append the accumulated JSON and flush the response
	 */
	protected void flushJson(ScriptContext response) throws EngineException {
		try {
			byte []b = Encoding.toBytes(buffer.toString());
			if (response.feedStream != null) {
				response.feedStream.write(b);
				response.feedStream.flush();
			}
			// The buffer is cleared even when there is no feed stream, so that text is dropped
			// rather than kept for a later write.
			buffer.setLength(0);
		} catch (Exception e1) {
			throw new EngineException("rsb:json_repsonse",
					"Unable to write JSON to the response."
							+ "The write failed because of the following error."
							+ CommonUtils.getMessage(e1));
		}
	}

	protected String escapeJson(String originalString) {
		if (originalString == null
				|| originalString.length() <= 0) {
			return "";
		}

		final StringBuffer sb = new StringBuffer();

		char previousChar = 0;
		char nextChar = 0;

		for (int i = 0; i < originalString.length(); i++) {
			// previousChar holds the character before the current one so that "</" can be written
			// as "<\/".
			previousChar = nextChar;
			nextChar = originalString.charAt(i);
			switch (nextChar) {
				case '"':
				case '\\':
					sb.append('\\').append(nextChar);
					break;
				case '\b':
					sb.append("\\b");
					break;
				case '\t':
					sb.append("\\t");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\f':
					sb.append("\\f");
					break;
				case '\r':
					sb.append("\\r");
					break;
				case '/':
					if (previousChar == '<') {
						sb.append('\\');
					}
					sb.append(nextChar);
					break;
				default:
					if (nextChar < ' ' || nextChar >= '\200' && nextChar < '\240' ||
						nextChar >= 0x2000 && nextChar < 0x2100) {
						// The hex text is padded with zeros and trimmed to its last four
						// characters, so the escape always has four digits.
						final String hexString = "000" +
						XmlUtils.toText(Encoding.toHex(nextChar, 4));
						sb.append("\\u" + hexString.substring(hexString.length() - 4));
					} else {
						sb.append(nextChar);
					}
			}
		}

		return sb.toString();
	}

	/**
	 * Override to validate options and write header appropriately
	 */
	@Override
	public void writeHeader(ScriptContext response) throws EngineException {
		// With jsonp set, only the parent header is written: no filename and no opening array.
		if (CommonUtils.parseBoolean(response.getParameters().get("jsonp"), false)){
			super.writeHeader(response);
		} else {
			super.writeHeader(response);
			if (XmlUtils.hasOption("ex_non_rss", response.options)) {
				excludeNonRss = true;
			}
			String filename = "export.json";
			String feedTitle = response.getParameters().get("rss:title");
			if (feedTitle != null) {
				// A title such as "Sales" gives the filename "Sales.json"; with no title the file
				// is "export.json".
				filename = feedTitle + ".json";
			}
			// The header is set only when the response has an _httpheaders item.
			if (response.getItem("_httpheaders") != null) {
				response.getItem("_httpheaders").set("Content-Disposition", "attachment; filename=" + filename);
			}
			String nodeName = response.getParameters().get("odata:jsonarrayname");
			if (CommonUtils.isNullOrEmpty(nodeName)) {
				nodeName = "items";
			}
			if (XmlUtils.hasOption("addparen", response.options)) {
				// Opens the outer object and its array, for example {"items":[ for the default
				// name.
				buffer.append("{" + "\"" + nodeName + "\":[");
			} else {
				buffer.append("{" + "\"" + nodeName + "\":[");
			}
		}
	}
}
