package EvlaLix;

import java.util.Enumeration;

/**
 * Else branch. It may only sit directly inside a choice, sequence, group or template element, and
 * it takes no attributes.
 */
public class ElseElement
  implements Renderable
{
  static final ElementKind ELSE_TAG = new ElementKind("else","rsb:else","api:else","arc:else");

  private String label = null;
  private SourceNode element;

  public ElseElement(SourceNode el)
    throws SourceLocatedException
  {
    element = el;
    label = ELSE_TAG.nameFor(element);

    // ensure the parent is an element that allows an else

    ElementValidator.validate(element.getParent());

    // The parent is validated first, so its element is set before its type is checked.
    if (!(element.getParent().element instanceof ChoiceElement)
        && !(element.getParent().element instanceof SequenceElement)
        && !(element.getParent().element instanceof GroupElement)
        && !(element.getParent().element instanceof TemplateElement))
    {
      throw new SourceLocatedException(getLabel(),getLabel()+" can not be used here.",element);
    }

    // ensure tag has no attributes

    if (el.attributes != null && el.attributes.size() != 0)
    {
      throw new SourceLocatedException(getLabel(),getLabel()+" should not have any attributes.",element);
    }

  }

  /**
   * Renders the children in order. A child node with no element is skipped.
   */
  @Override
  public void render(RenderContext context)
    throws Message
  {
    context.openTag(element.tagName);

    context.begin(this);

    try
    {
      Enumeration list = element.getChildren().elements();

      while (list.hasMoreElements())
      {
        SourceNode e = (SourceNode)list.nextElement();
        Renderable child = (Renderable)e.element;

        if (child == null)
        {
          continue;
        }

        child.render(context);
      }
    }
    catch (Message e)
    {
      // The failure is reported to the context before it is rethrown, and end still runs in
      // finally for every begin.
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
