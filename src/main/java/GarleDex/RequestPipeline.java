package GarleDex;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Turns an XML answer into rows: each node of a repeat element gives the client's current row, by
 * the column xpaths (relative to the node when they start with its path, else from the root), and
 * then goes to the handler.
 */
public class RequestPipeline extends Pipeline {
	private final ServiceClient client;

	public RequestPipeline(ServiceClient client) {
		this.client = client;
	}

	@Override
	public String process(byte[] body) throws EngineException {
		if (body == null || body.length == 0 || (repeatPaths.isEmpty() && CommonUtils.isEmpty(pageTokenPath))) {
			return null;
		}
		Document doc = parse(body);
		XPath xpath = XPathFactory.newInstance().newXPath();
		try {
			for (String repeat : repeatPaths) {
				String base = trim(repeat);
				NodeList nodes = (NodeList) xpath.evaluate(base, doc, XPathConstants.NODESET);
				for (int i = 0; i < nodes.getLength(); i++) {
					Hashtable<String, String> row = new Hashtable<String, String>();
					for (Map.Entry<String, String> column : columns.entrySet()) {
						String path = trim(column.getKey());
						boolean inside = path.equals(base) || path.startsWith(base + "/") || path.startsWith(base + "@");
						String value = inside ? valueOf(xpath, nodes.item(i), "." + path.substring(base.length())) : valueOf(xpath, doc, path);
						if (value != null && !row.containsKey(column.getValue())) {
							row.put(column.getValue(), value);
						}
					}
					client.setCurrentRow(row);
					if (handler != null) {
						handler.handle(client);
					}
				}
			}
			return CommonUtils.isEmpty(pageTokenPath) ? null : valueOf(xpath, doc, trim(pageTokenPath));
		} catch (XPathExpressionException e) {
			throw ErrorFactory.wrap(e);
		}
	}

	/**
	 * Parses without namespaces, so that xpaths need no prefix for the default xmlns of S3's answers.
	 */
	static Document parse(byte[] body) throws EngineException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		} catch (Exception e) {
			throw ErrorFactory.wrap(e);
		}
	}

	/**
	 * The text of the nodes at a path, joined by ","; "path@name" gives an attribute, with or
	 * without a prefix ("Grantee@type" reads xsi:type). Null when nothing is there.
	 */
	static String valueOf(XPath xpath, Object context, String path) throws XPathExpressionException {
		int at = path.indexOf('@');
		String element = at < 0 ? path : trim(path.substring(0, at));
		String attribute = at < 0 ? null : path.substring(at + 1);
		NodeList nodes = (NodeList) xpath.evaluate(element.isEmpty() ? "." : element, context, XPathConstants.NODESET);
		ArrayList<String> values = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			NamedNodeMap attributes = nodes.item(i).getAttributes();
			if (attribute == null) {
				values.add(nodes.item(i).getTextContent());
			}
			for (int j = 0; attribute != null && attributes != null && j < attributes.getLength(); j++) {
				Node a = attributes.item(j);
				if (a.getNodeName().equals(attribute) || a.getNodeName().endsWith(":" + attribute)) {
					values.add(a.getNodeValue());
				}
			}
		}
		return values.isEmpty() ? null : String.join(",", values);
	}

	private static String trim(String path) {
		return path.replaceAll("/+$", "");
	}
}
