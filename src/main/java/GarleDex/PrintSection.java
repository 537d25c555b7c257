/*
 * Runs a print tag, under any of its four names, by rendering its text and writing the bytes out.
 * The constructor takes the tag's text and accepts only the printtofeed and literal attributes.
 * execute records the line and wraps rendering in enter and exit section calls. Rendering goes
 * from text to bytes to streams: literal text is used as is, and other text is evaluated by an
 * expression built on first use. The bytes go to the output stream and, with printtofeed, to the
 * feed stream too.
 */
package GarleDex;

import java.io.OutputStream;
import java.util.Enumeration;

public class PrintSection implements Executable {
    static final TagNames printTagInfo = new TagNames("print", "rsb:print", "api:print", "arc:print");
    private String tagName = null;
    private StringBuffer output = new StringBuffer();
    private AttributeExpression evaluator;
    boolean literal = false;
    private TagNode sourceTag;
    boolean printToFeed = false;

    public PrintSection(TagNode tag) throws EngineException {
        sourceTag = tag;
        tagName = printTagInfo.getName(tag);
        // Further text can be added through append; in non-literal mode the expression is built
        // from the text present at the first render.
        output.append(sourceTag.text);

        // process attributes
        int numAttributes = 0;
        Enumeration ee = sourceTag.attributes.elements();
        while (ee.hasMoreElements()) {
            TagAttribute attribute = (TagAttribute) ee.nextElement();
            String attName = attribute.getName();
            String attValue = attribute.getValue();

            if (attName.equalsIgnoreCase("printtofeed")) {
                // Only "true", in any letter case, turns the flag on; any other value leaves it
                // off.
                printToFeed = attValue.toLowerCase().equals("true");
            } else if (attName.equalsIgnoreCase("literal")) {
                literal = attValue.toLowerCase().equals("true");
            } else {
                // Any attribute other than these two stops construction, and the error is tied to
                // the source tag.
                throw new EngineException(getTagName(), "Unknown attribute \"" + attName + "\".", sourceTag);
            }
            numAttributes++;
        }
    }

    void append(String s) throws EngineException {
        output.append(s);
    }

    @Override
    public void execute(ScriptContext response) throws EngineException {
        response.setLine(sourceTag.lineNumber);
        response.enterSection(this);
        try {
            renderOutput(this, response);
        } catch (EngineException ex) {
            response.reportError(this, ex);
            throw ex;
        } finally {
            response.exitSection(this);
        }
    }

    /**
     * Write the rendered output to the stream
     */
    public static void renderOutput(PrintSection section, ScriptContext response) throws EngineException {
        try {
            // A global setting chooses raw bytes or normal encoding for every print section.
            byte b[] = renderBytes(section, response, RuntimeSettings.rawOutput);

            // A null rendering writes nothing to either stream.
            if (b == null) {
                return;
            }

            OutputStream out = response.getOutputStream();
            if (out != null) {
                out.write(b);
            }
            // Feed output is in addition to the normal output stream, not instead of it.
            if (section.printToFeed) {
                if (response.feedStream != null) {
                    response.feedStream.write(b);
                }
            }
        } catch (Exception e) {
            // Any failure, including a write error or an EngineException from rendering, is
            // rethrown as an EngineException carrying this tag's name and source tag.
            throw new EngineException(section.getTagName(), CommonUtils.getMessage(e), section.sourceTag);
        }
    }

    /**
     * Render the byte output, do not write the stream
     */
    static byte[] renderBytes(PrintSection section, ScriptContext response, boolean raw) throws EngineException {
        byte b[] = null;

        String s = renderText(section, response);

        if (s != null) {
            if (raw) {
                b = Encoding.toRawBytes(s);
            } else {
                b = Encoding.toBytes(s);
            }
        }

        return b;
    }

    /**
     * Render the raw text
     */
    static String renderText(PrintSection section, ScriptContext response) throws EngineException {
        String s = "";
        if (section.literal) {
            s = section.output.toString();
        } else {
            // The expression is built once and cached in the section, so later renders reuse it.
            if (section.evaluator == null) {
                section.evaluator = new AttributeExpression(section.output.toString(), section.sourceTag);
            }
            s = section.evaluator.evaluate(response);
        }
        return s;
    }

    public String getTagName() {
        return tagName;
    }

}
