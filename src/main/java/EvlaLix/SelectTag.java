package EvlaLix;

import java.util.Enumeration;

import GarleDex.AttributeExpression;
import GarleDex.ContainerTag;
import GarleDex.EngineException;
import GarleDex.Executable;
import GarleDex.ScriptContext;
import GarleDex.TagAttribute;
import GarleDex.TagNames;
import GarleDex.TagNode;

/**
 * The <code>SelectTag</code> class processes a Select/When/Otherwise
 * construct in a template.
 */
public class SelectTag implements Executable, ContainerTag, ChoiceElement {
	/**
	 * The aliases allowed as the name of the <code>SelectTag</code>.
	 */
	static final TagNames SELECT_NAMES = new TagNames("select", "rsb:select", "api:select", "arc:select", "switch");
	/**
	 * The tag name used to reference the tag in the template.  This can be any of the <code>SELECT_NAMES</code>
	 * values.
	 */
	private String tagName = null;
    /**
     * The expression given by the <code>value</code> attribute.
     */
	private AttributeExpression valueExpr;
    /**
     * The expression given by the <code>attr</code> attribute.
     */
    private AttributeExpression attrExpr;
	/**
	 * The tag used when no <code>when</code> tags match.
	 */
	private ElseElement fallback;
	/**
	 * A reference to the tag that defined this <code>SelectTag</code> instance.
	 */
	private TagNode owner;
	
	/**
	 * This constructor creates an instance of the
	 * <code>SelectTag</code> class.
	 * 
	 * @param owner - a reference to the tag that owns the <code>SelectTag</code> instance.
	 */
	public SelectTag(TagNode owner) throws EngineException {
		this.owner = owner;
		// Only "value" and "attr" are accepted, and exactly one of them must be given. Any other
		// attribute name throws.
		tagName = SELECT_NAMES.match(this.owner);

		int cnt = 0;
		TagAttribute att;
		String key, value;
		for (Enumeration e = this.owner.attributes.elements(); e.hasMoreElements(); 
			cnt++) {
			att = (TagAttribute) e.nextElement();
			key = att.getName();
			value = att.getValue();
			if (key.equalsIgnoreCase("value"))
				valueExpr = new AttributeExpression(value, this.owner);
			else if (key.equalsIgnoreCase("attr"))
				attrExpr = new AttributeExpression(value, this.owner);
			else throw new EngineException(getTagName(), "Unknown attribute " + key + ".", this.owner);
		}
		if (valueExpr == null && attrExpr == null)
			throw new EngineException(getTagName(), 
				"The parameter value OR attr must be specified for " + getTagName() + ".", 
				this.owner);
		else if (valueExpr != null && attrExpr != null)
			throw new EngineException(getTagName(), 
				"Both value OR attr cannot be specified for " + getTagName() + ".", 
				this.owner);
	}

    /**
     * @see TagHandler
     */
	@Override
	public void execute(ScriptContext rc) throws EngineException {
		boolean done = false;
		rc.setPosition(this.owner.position);
		rc.enter(this);
		// A StopSignal ends the whole select quietly. A BreakSignal ends only the when tag that
		// raised it.
		try {
			String key = evaluateKey(this, rc);
			try {
				if (key != null) {
					// Run every <when> tag that matches the key
					TagNode wt;
					// Every when tag that matches the key runs, not just the first. The otherwise
					// tag runs only when nothing matched or the key is null.
					Enumeration e = owner.getChildren().elements();
						while (e.hasMoreElements()) {
						wt = (TagNode) e.nextElement();
						if (wt.handler instanceof WhenTag) {
							WhenTag we = (WhenTag) wt.handler;
							if (we.matches(key, rc)) {
								done = true;
								try {
									we.execute(rc);
								} catch (BreakSignal bce) {}
							}
						}
					}
				}

				if (!done) {
					if (fallback != null)
						fallback.execute(rc);
				}

			} catch (StopSignal ce) {
			}
		} catch (EngineException ee) {
			// The error is reported to the context and then rethrown. leave runs in every case to
			// balance enter.
			rc.reportError(this, ee);
			throw ee;
		} finally {
			rc.leave(this);
		}
	}

	public static String evaluateKey(SelectTag selectTag, ScriptContext context) throws EngineException {
		String attrResult = null;
		String result = null;

		if (selectTag.valueExpr != null) {
			result = selectTag.valueExpr.evaluate(context);
		} else {
            String realAttr = selectTag.attrExpr.evaluate(context);
            
            // "item.name" reads name from the named item. Without a dot, dot is -1, so
            // substring(0) passes the whole text to the default item. For example, "input.id"
            // reads "id" from item "input".
            int dot = realAttr.indexOf('.');
            
            if (dot != -1) {
            	attrResult = context.getItem(realAttr.substring(0, dot)).getValue(realAttr.substring(dot + 1));
            } else {
    			attrResult = context.getDefaultItem().getValue(realAttr.substring(dot+1));
            }
            
			result = attrResult;
		}
		
		return result;
	}

	/**
	 * Add a child Tag to our set of handleable children
	 * 
	 * @param child the child.
	 */
	@Override
	public void addChild(TagNode child) {
		// The otherwise tag is detached from the children so the when loop never sees it. If
		// several are added, only the last is kept.
		if (child.handler instanceof ElseElement) {
			owner.detach(child);
			fallback = (ElseElement) child.handler;
		}
	}

	public String getTagName() {
		return tagName;
	}		

}
