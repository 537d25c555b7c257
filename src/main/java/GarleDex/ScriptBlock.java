package GarleDex;

import java.util.Enumeration;
import java.util.Hashtable;

public class ScriptBlock implements Executable {
   static final TagNames infoNames = new TagNames(new String[]{"info", "rsb:info", "api:info", "arc:info"});
  private TagNode element = null;
  private ScriptCommand command = null;
  private String scriptName = null;

  public ScriptBlock(TagNode element) throws EngineException {
    this.element = element;
    scriptName = infoNames.match(element);

    String desc = "";
    String keywords = "";
    String title = "";
    String treatas = "list";
    String url = "";
    String properties = "";
    int validate = -1;
    String compileoptions = "";
    String connection = "";
    String restrictuser = "";
    String restrictrole = "";

    Hashtable<String, String> extraAttrs = new Hashtable<String, String>();

    ScopeValidator.validate(element.getScope());

    for (Enumeration<TagAttribute> e = element.attributes.elements(); e.hasMoreElements();) {
      TagAttribute attr = e.nextElement();
      String attrName = attr.getName();
      String attrValue = attr.getValue();

      if (attrName.startsWith("desc"))
          desc = attrValue;
      else if (attrName.startsWith("title"))
          title = attrValue;
      else if (attrName.startsWith("url"))
          url = attrValue;
      else if (attrName.toLowerCase().equals("treatas"))
          treatas = attrValue;
      else if (attrName.toLowerCase().equals("keywords"))
          keywords = attrValue;
      else if (attrName.toLowerCase().startsWith("prop"))
          properties = attrValue;
      else if (attrName.toLowerCase().equals("validate")) {
          validate = attrValue.toLowerCase().equals("true") ? 1 : 0;
      }else if (attrName.toLowerCase().equals("compileoptions"))
          compileoptions = attrValue;
      else if (attrName.toLowerCase().equals("connection"))
          connection = attrValue;
      else if (attrName.toLowerCase().equals("restrictuser"))
          restrictuser = attrValue;
      else if (attrName.toLowerCase().equals("restrictrole"))
          restrictrole = attrValue;
      else {
        // only attributes in the "other" namespace are passed through
        if (attr.getPrefix().equals("other"))
          extraAttrs.put("other:" + attrName, attrValue);
        else
          throw new EngineException(getScriptName(), "Attribute " + attrName + " is not recognized by Info keyword.", element);
      }
    }

    StringBuilder rootElem = new StringBuilder();
    rootElem.append("<rsb:script").append(" xmlns=\"").append("http://www.rssbus.com/ns?RsbOps/v2/")
        .append("\"").append(" xmlns:api=\"").append("http://www.rssbus.com/ns?RsbOps/v2/")
        .append("\"").append(" xmlns:rsb=\"").append("http://www.rssbus.com/ns?RsbOps/v2/")
        .append("\"").append(" xmlns:other=\"").append("http://apiscript.com/ns?v1").append("\"")
        .append(" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" >");

    rootElem.append("<").append(getScriptName());
    rootElem.append(" description=\"").append(desc).append("\"");
    rootElem.append(" keywords=\"").append(keywords).append("\"");
    rootElem.append(" title=\"").append(title).append("\"");
    rootElem.append(" treatas=\"").append(treatas).append("\"");
    rootElem.append(" url=\"").append(url).append("\"");
    rootElem.append(" properties=\"").append(properties).append("\"");
    rootElem.append(" compileoptions=\"").append(compileoptions).append("\"");
    rootElem.append(" connection=\"").append(connection).append("\"");
    rootElem.append(" restrictuser=\"").append(restrictuser).append("\"");
    rootElem.append(" restrictrole=\"").append(restrictrole).append("\"");
    for (Enumeration<String> e = extraAttrs.keys(); e.hasMoreElements();) {
      String name = e.nextElement();
      rootElem.append(" ").append(name).append("=\"").append(extraAttrs.get(name)).append("\"");
    }
    rootElem.append(" ");
    if (validate != -1)
      rootElem.append("validate=\"").append(validate == 1 ? "true" : "false").append("\" ");
    rootElem.append(">");

    String linenumberhint = element.location.lineHint;

    this.command = new ScriptCommand(getScriptName(), TextUtils.parseLineHint(linenumberhint));
    this.command.setScript(rootElem.toString(), (element.body != null) && (element.body.length() > 0) ? element.body.toString() : null, "</", getScriptName(), "></rsb:script>");
  }

  @Override
  public void execute(ScriptContext context) throws EngineException
  {
    context.setPosition(this.element.position);

    context.register(this);

    context.invoke(this);
  }

  public ScriptCommand getCommand() {
    return this.command;
  }

  public String getScriptName() {
    return this.scriptName;
  }
}
