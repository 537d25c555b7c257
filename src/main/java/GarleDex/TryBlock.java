package GarleDex;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements the engine module for try/catch logic.
 *
 */
public class TryBlock implements ContainerTag, Executable {
	/** This tag handler will handle all of the tag names we support */
	static final TagNames tryTag = new TagNames("try", "rsb:try",
			"api:try", "arc:try");

	/** The name of tag as it is found in the script */
	private String name = null;

	/** An array of catch blocks to be checked if an exception occurs */
	private Vector catchers;

	/** A reference to the XML node of the try tag */
	private TagNode xmlNode;

	/** This is the block of code to be executed after the try block */
	private FinallyBlock finallyBlock = null;

	/**
	 * This constructor initializes the try tag data structures.
	 *
	 * @param tag
	 *            the tag node that represents the try tag.
	 */
	public TryBlock(TagNode tag) throws EngineException {
		xmlNode = tag;

		name = tryTag.resolveName(tag);
		catchers = new Vector();

		if (tag.attributes != null && tag.attributes.size() != 0)
			throw new EngineException(getName(), getName()
					+ " should not have any attributes.", xmlNode);
	}

	/**
	 * This method executes the try/catch logic for the given context.
	 *
	 * @param context
	 *            the current context for this http request.
	 */
	@Override
	public void execute(ScriptContext context) throws EngineException {
		context.setLine(xmlNode.line);

		context.pushBlock(this);

		try {
			try {
				for (Enumeration e = xmlNode.getChildren().elements(); e
						.hasMoreElements();) {
					TagNode tag = (TagNode) e.nextElement();
					Executable handler;
					handler = (Executable) tag.handler;
					if (handler != null)
						handler.execute(context);
				}
			} catch (EngineException ae) {
				handleError(ae, context);
			} catch (Exception e) {
				handleError(new EngineException("system", CommonUtils.getMessage(e)),
						context);
			} finally {
				if (finallyBlock != null)
					finallyBlock.execute(context);
			}
		} catch (EngineException ae) {
			context.onBlockError(this, ae);
			throw ae;
		} finally {
			context.popBlock(this);
		}
	}

	private void handleError(EngineException e, ScriptContext context)
			throws EngineException {
		boolean flag = false;
		for (int i = 0; i < catchers.size(); i++) {
			CatchBlock cb = (CatchBlock) catchers.elementAt(i);
			cb.setError(e);
			cb.execute(context);

			flag = cb.isHandled();
			if (flag)
				break;
		}
		if (!flag)
			throw e;
	}

	/**
	 * This method adds a tag within the try block to this node. It will
	 * ultimately be used to find any catch clauses that are added as children
	 * to this tag.
	 *
	 * @param tag
	 *            a tag node found within this try block.
	 */
	@Override
	public void addChild(TagNode tag) throws EngineException {
		if (tag.handler instanceof CatchBlock) {
			xmlNode.removeChild(tag);
			catchers.addElement((CatchBlock) tag.handler);
		} else if (tag.handler instanceof FinallyBlock) {
			if (finallyBlock == null) {
				finallyBlock = (FinallyBlock) tag.handler;
				xmlNode.removeChild(tag);
			} else
				throw new EngineException(TagNames.qualify(getName(), "script"),
						TagNames.qualify(getName(), "finally")
								+ " can not be repeated within a "
								+ TagNames.qualify(getName(), "script")
								+ " section.", xmlNode);
		}
	}

	/**
	 * The return value of this method is used to determine the element type
	 *
	 * @return the tag name represented by this handler.
	 */
	public String getName() {
		return name;
	}
}
