/*
 * Runs the children of an else tag, which may use any of four tag names. The constructor rejects
 * an else whose parent element is not a choice, sequence, group or template element, and one that
 * has attributes. Execution opens the tag and brackets the children with context.begin and
 * context.end. Each child runs in order. On an EngineException, context.fail is called and the
 * exception is rethrown, and end runs in every case.
 */
package EvlaLix;

import java.util.Enumeration;

import GarleDex.EngineException;
import GarleDex.Executable;
import GarleDex.ScopeValidator;
import GarleDex.ScriptContext;
import GarleDex.TagNames;
import GarleDex.TagNode;

public class ElseElement
  implements Executable
{
  static final TagNames ELSE_TAG = new TagNames("else","rsb:else","api:else","arc:else");

  private String label = null;
  private TagNode element;

  public ElseElement(TagNode el)
    throws EngineException
  {
    element = el;
    label = ELSE_TAG.nameFor(element);

    // ensure the parent is an element that allows an else

    ScopeValidator.validate(element.getParent());

    // The scope check runs first, then this check on the parent element's type, so placement
    // errors are reported under the tag's own label.
    if (!(element.getParent().element instanceof ChoiceElement)
        && !(element.getParent().element instanceof SequenceElement)
        && !(element.getParent().element instanceof GroupElement)
        && !(element.getParent().element instanceof TemplateElement))
    {
      throw new EngineException(getLabel(),getLabel()+" can not be used here.",element);
    }

    // ensure tag has no attributes

    if (el.attributes != null && el.attributes.size() != 0)
    {
      throw new EngineException(getLabel(),getLabel()+" should not have any attributes.",element);
    }

  }

  @Override
  public void execute(ScriptContext context)
    throws EngineException
  {
    context.openTag(element.tagName);

    context.begin(this);

    try
    {
      Enumeration list = element.getChildren().elements();

      while (list.hasMoreElements())
      {
        TagNode e = (TagNode)list.nextElement();
        Executable child = (Executable)e.element;

        // Child nodes without an attached Executable are skipped instead of failing.
        if (child == null)
        {
          continue;
        }

        child.execute(context);
      }
    }
    catch (EngineException e)
    {
      context.fail(this,e);

      throw e;
    }
    finally
    {
      context.end(this);
    }
  }

  public String getLabel()
  {
    return label;
  }
}
