package GarleDex;

import java.util.Vector;

public class PhoneHtmlRenderer implements ResponseRenderer {
	private StringBuffer pageBody = new StringBuffer();
	private StringBuffer itemBody = new StringBuffer();
	private StringBuffer footerBuffer = new StringBuffer();
	private XmlNode rootNode = null;
	private Operation currentOperation = null;
	private int itemCounter = 1;
	private boolean excludeRss = false;

	/** {@inheritDoc} */
	@Override
	public void beginPage(ScriptContext httpContext) throws EngineException {
		String pageTitle = "";

		if (ScriptUtil.hasFlag("ex_non_rss", httpContext.engine))
			excludeRss = true;

		if (rootNode == null)
			rootNode = httpContext.getInput();

		if (httpContext.engine.commandStack.size() > 0) {

			CommandFrame currentCommand = (CommandFrame) httpContext.engine.commandStack.peek();
			if (currentCommand != null)
				currentOperation = currentCommand.getOperation();

		}

		else {
			pageTitle = rootNode.getAttribute("_opname", false);

			if (pageTitle != null) {
				currentOperation = (Operation) httpContext.engine.operations.get(pageTitle);
			}
		}

		if (currentOperation != null
				&& !ScriptUtil.isEmpty(currentOperation.title))
			pageTitle = currentOperation.title;

		pageBody.append(pageHead(pageTitle));

		pageBody.append("<div data-role=\"page\" id=\"items\">\n");
		pageBody.append("  <div data-role=\"header\">\n");

		pageBody.append("    <h1>").append(ScriptUtil.htmlEncode(pageTitle)).append("</h1>\n");
		pageBody.append("  </div>\n");
		pageBody.append("  <div data-role=\"content\">\n");
		pageBody.append("    <ul data-role=\"listview\" data-filter=\"true\">\n");

		flushOutput(httpContext);
	}

	/** {@inheritDoc} */
	@Override
	public void renderItem(ScriptContext httpContext, XmlNode xmlNode)
			throws EngineException {
		String itemName = "item" + (itemCounter++);
		String title = joinValues(xmlNode.getValues("rss:title", true),
				"Untitled " + itemName, true);

		pageBody.append("      <li>\n");

		// URL link, if any, comes first
		String url = joinValues(xmlNode.getValues("rsb:infourl", true));
		if (!ScriptUtil.isEmpty(url))
			pageBody.append("        <h3 class=\"ui-li-heading\"><a href=\"")
					.append(url).append("\" rel=\"external\">")
					.append(title).append("</a></h3>\n");

		// then, build a summary list from the item fields
		pageBody.append("        <h3 class=\"ui-li-heading\"><a href=\"#")
				.append(itemName).append("\">").append(title)
				.append("</a></h3>\n");
		String shortDesc = joinValues(xmlNode.getValues("phone:shortdesc", true));
		if (!ScriptUtil.isEmpty(shortDesc))
			pageBody.append("        <p class=\"ui-li-desc\">").append(
					shortDesc).append("</p>\n");
		pageBody.append("      </li>\n");

		flushOutput(httpContext);

		// Finally, buffer item detail
		itemBody.append("<div data-role=\"page\" id=\"").append(itemName)
				.append("\">\n");
		itemBody.append("  <div data-role=\"header\">\n");
		itemBody.append("    <h1>").append(title).append("</h1>\n");
		itemBody.append("  </div>\n");
		itemBody.append("  <div data-role=\"content\">\n");

		Vector<?> v = xmlNode.getNames((String) null, false);
		if (v.size() > 0)
			;

		// Display explicit fields first
		StringBuffer unlabeledBuffer = new StringBuffer();
		for (int i = 0; i < v.size(); i++) {
			String xpath = (String) v.elementAt(i);
			AttributeName resource = ScriptUtil.parseName(xpath);
			if (resource == null)
				continue;

			if (resource.prefix != null
					&& resource.prefix.equals("rss") && excludeRss)
				continue;

			StringBuffer activeBuffer = unlabeledBuffer;
			if (resource.name.equals("rss:title")
					|| resource.name.equals("rss:description"))
				activeBuffer = itemBody;

			activeBuffer.append("<h4>").append(resource.name).append("</h4>\n");

			String value = joinValues(xmlNode.getValues(xpath, true), !resource.name
					.equals("rss:description"));
			if (value.toLowerCase().startsWith("http://")
					|| value.toLowerCase().startsWith("https://"))
				activeBuffer.append("<a href=\"").append(value).append(
						"\" rel=\"external\">").append(value).append("</a>");
			else
				activeBuffer.append(value).append("\n");
		}
		itemBody.append(unlabeledBuffer);

		itemBody.append("  </div>\n");
		itemBody.append("</div>\n");
	}

	/**
	 * Generates the lead-in for an HTML page. The return value should be
	 * streamed out as-is, and represents the portion of the HTML page prior to
	 * the display of the first row.
	 */
	public static String pageHead(String title) {
		StringBuffer buffer = new StringBuffer();

		buffer.append(
				"<!DOCTYPE html>\n" + "<html>\n" + "  <head>\n").append(
				"    <title>").append(ScriptUtil.htmlEncode(title))
				.append("</title>\n");
		buffer
				.append(
						"    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf8\" />\n")
				.append(
						"    <link rel=\"stylesheet\" href=\"http://code.jquery.com/mobile/1.0a2/jquery.mobile-1.0a2.min.css\" />\n")
				.append(
						"    <script src=\"http://code.jquery.com/jquery-1.4.4.min.js\"></script>\n");

		buffer
				.append("    <script language=javascript>\n")
				.append(
						"      $(document).bind(\"mobileinit\",function(){$.mobile.ajaxFormsEnabled=false;});\n")
				.append("    </script>\n");

		buffer
				.append(
						"    <script src=\"http://code.jquery.com/mobile/1.0a2/jquery.mobile-1.0a2.min.js\"></script>\n")
				.append("  </head>\n").append("<body>\n");

		return buffer.toString();
	}

	public static String pageFoot() {
		return "</body>\n</html>";
	}

	/**
	 *
	 * @param field
	 *            the field to show.
	 * @param elementId
	 *            the id to assign to the element.
	 * @param htmlType
	 *            the input type, 'multiline' for a text area; fields whose
	 *            name contains 'password' always use 'password'.
	 * @param value
	 *            the initial value to display. If the element is a select,
	 *            option that matches the value will be selected.
	 * @param message
	 *            the message to display in the help field of the input, if any.
	 * @param selectOptions
	 *            values to offer in a select element, if any.
	 * @return the HTML of this entity field for adding to the data entry form.
	 *         It is one or more lines of HTML with EOL's between them.
	 */
	public static String formField(String field, String elementId,
			String htmlType, String value, String message, Vector<?> selectOptions) {

		if (htmlType == null)
			htmlType = "";
		if (value == null)
			value = "";
		if (message == null)
			message = "";

		StringBuffer buffer = new StringBuffer();
		buffer.append("    <div data-role=\"fieldcontain\">\n");

		buffer.append("      <label for=\"").append(elementId)
				.append("\">").append(ScriptUtil.htmlEncode(field))
				.append(":</label>\n");

		if (selectOptions != null && selectOptions.size() > 0) {
			buffer.append("    <select name=\"").append(field).append(
					"\" id=\"").append(elementId).append("\">\n");

			for (int i = 0; i < selectOptions.size(); i++) {
				buffer.append("      <option value=\"").append(
						selectOptions.get(i)).append("\"");
				if (value.equals(selectOptions.get(i)))
					buffer.append(" selected=\"true\"");
				buffer.append(">").append(
						ScriptUtil.htmlEncode((String) selectOptions.get(i)))
						.append("</option>\n");
			}

			buffer.append("    </select>\n");
		} else {
			if (field.toLowerCase().indexOf("password") >= 0)
				htmlType = "password";

			if (htmlType.toLowerCase().equals("multiline")
					|| htmlType.toLowerCase().equals("multi-line")) {
				buffer.append("      <textarea cols=\"40\" rows=\"8\" name=\"")
						.append(field).append("\" id=\"").append(elementId)
						.append("\">");
				buffer.append(ScriptUtil.htmlEncode(value));
				buffer.append("</textarea>\n");
			} else {
				buffer.append("<input type=\"").append(htmlType);
				buffer.append("\" name=\"").append(field);
				buffer.append("\" id=\"").append(elementId);
				buffer.append("\" value=\"").append(ScriptUtil.htmlEncode(value)).append("\" />\n");
			}
		}

		buffer.append("<p>").append(ScriptUtil.htmlEncode(message)).append("</p>\n");
		buffer.append("    </div>\n");

		return buffer.toString();
	}

	private void flushOutput(ScriptContext httpContext) throws EngineException {
		try {
			byte[] buf = TextEncoding.toBytes(pageBody.toString());
			if (httpContext.output != null) {
				httpContext.output.write(buf);
				httpContext.output.flush();
			}

			// Flush the buffer (we keep the output stream open).
			pageBody = new StringBuffer();
		} catch (Exception ex) {
			throw new EngineException("rsb:iphone_repsonse",
					"Unable to write Phone HTML to the response."
							+ "The write failed because of the following error."
							+ ErrorUtil.getMessage(ex));
		}
	}

	/**
	 * Combines any number of strings into a single string, delimited by
	 * "&lt;br/&gt;".
	 */
	private static String joinValues(Vector<?> values) {
		return joinValues(values, "", true);
	}

	/**
	 * Combines any number of strings into a single string, delimited by
	 * "&lt;br/&gt;".
	 */
	private static String joinValues(Vector<?> values, boolean xssFilter) {
		return joinValues(values, "", xssFilter);
	}

	private static String joinValues(Vector<?> values,
			String defaultValue, boolean xssFilter) {
		String rval = defaultValue;

		if (values != null) {
			if (values.size() == 1)
				rval = (xssFilter) ? ScriptUtil
						.htmlEncode((String) values.elementAt(0)) : (String) values
						.elementAt(0);
			else {
				for (int i = 0; i < values.size(); i++) {
					if (i != 0)
						rval += "<br/>";
					else
						rval = "";
					rval += (xssFilter) ? ScriptUtil
							.htmlEncode((String) values.elementAt(i)) : (String) values
							.elementAt(i);
				}
			}
		}

		return rval;
	}
}
