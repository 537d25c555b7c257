package GarleDex;

import java.io.OutputStream;
import java.util.Enumeration;

public class PrintSection implements ScriptElement {
    static final TagDefinition printTagInfo = new TagDefinition("print", "rsb:print", "api:print", "arc:print");
    private String tagName = null;
    private StringBuffer output = new StringBuffer();
    private TemplateEvaluator evaluator;
    boolean literal = false;
    private ScriptTag sourceTag;
    boolean printToFeed = false;

    public PrintSection(ScriptTag tag) throws TagException {
        sourceTag = tag;
        tagName = printTagInfo.getName(tag);
        output.append(sourceTag.text);

        // process attributes
        int numAttributes = 0;
        Enumeration ee = sourceTag.attributes.elements();
        while (ee.hasMoreElements()) {
            TagAttribute attribute = (TagAttribute) ee.nextElement();
            String attName = attribute.getName();
            String attValue = attribute.getValue();

            if (attName.equalsIgnoreCase("printtofeed") && attValue.toLowerCase().equals("true")) {
                printToFeed = true;
            } else if (attName.equalsIgnoreCase("literal") && attValue.toLowerCase().equals("true")) {
                literal = true;
            } else {
                throw new TagException(getTagName(), "Unknown attribute \"" + attName + "\".", sourceTag);
            }
            numAttributes++;
        }
    }

    void append(String s) throws ProviderException {
        output.append(s);
    }

    @Override
    public void render(ScriptResponse response) throws ProviderException {
        response.setLine(sourceTag.lineNumber);
        response.enterSection(this);
        try {
            renderOutput(this, response);
        } catch (ProviderException ex) {
            response.reportError(this, ex);
            throw ex;
        } finally {
            response.exitSection(this);
        }
    }

    /**
     * Write the rendered output to the stream
     */
    public static void renderOutput(PrintSection section, ScriptResponse response) throws ProviderException {
        try {
            byte b[] = renderBytes(section, response, RuntimeSettings.rawOutput);

            if (b == null) {
                return;
            }

            OutputStream out = response.getOutputStream();
            if (out != null) {
                out.write(b);
            }
            if (section.printToFeed) {
                if (response.feedStream != null) {
                    response.feedStream.write(b);
                }
            }
        } catch (Exception e) {
            throw new TagException(section.getTagName(), ErrorUtils.getDetails(e), section.sourceTag);
        }
    }

    /**
     * Render the byte output, do not write the stream
     */
    static byte[] renderBytes(PrintSection section, ScriptResponse response, boolean raw) throws ProviderException {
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
    static String renderText(PrintSection section, ScriptResponse response) throws ProviderException {
        String s = "";
        if (section.literal) {
            s = section.output.toString();
        } else {
            if (section.evaluator == null) {
                section.evaluator = new TemplateEvaluator(section.output.toString(), section.sourceTag, false);
            }
            s = section.evaluator.evaluate(response);
        }
        return s;
    }

    public String getTagName() {
        return tagName;
    }

}
