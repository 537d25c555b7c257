package GarleDex;

import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds an XML document from values set at paths such as "/Root/Part[0]/PartNumber": a step
 * "Name[n]" is the n-th (from 0) child element of that name, made when missing.
 */
public class XmlBuilder {
	private final Document doc;

	public XmlBuilder() {
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void set(String path, String value) {
		Node node = doc;
		for (String step : path.substring(1).split("/")) {
			int bracket = step.indexOf('[');
			String name = bracket < 0 ? step : step.substring(0, bracket);
			int index = bracket < 0 ? 0 : Integer.parseInt(step.substring(bracket + 1, step.length() - 1));
			ArrayList<Node> same = new ArrayList<Node>();
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child instanceof Element && child.getNodeName().equals(name)) same.add(child);
			}
			while (same.size() <= index) same.add(node.appendChild(doc.createElement(name)));
			node = same.get(index);
		}
		node.setTextContent(value);
	}

	@Override
	public String toString() {
		try {
			StringWriter out = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
