/*
 * Script element that evaluates one value and runs the child steps whose case matches it, falling
 * back to a chained step when none match. The constructor accepts exactly one of the value or attr
 * attributes. execute resolves the value through resolveValue, which for attr reads a field from a
 * context document, then tries each Step child. attach records the chained fallback step.
 */
package GarleDex;

import java.util.Enumeration;

public class SelectParameter implements Executable, Resolvable {
  static final ElementKind SELECT_KIND = new ElementKind("select", "rsb:select", "api:select", "arc:select", "switch");
  private String name = null;
  private ParamNode valueNode;
  private ParamNode attrNode;
  private ChainedStep nextStep;
  private Element element;

  public SelectParameter( Element element ) throws ElementException {
    this.element = element;
    this.name = SELECT_KIND.nameFor( this.element );
    int numArgs = 0;
    // Read the element tag and make sure it is well formed:
    for (Enumeration<?> e = this.element.attributes.elements(); e.hasMoreElements(); numArgs++) {
      Attribute attr = (Attribute) e.nextElement();
      String key = attr.getKey();
      String value = attr.getValue();
      // Attribute keys are compared without regard to case; any other attribute rejects the
      // element.
      if (key.equalsIgnoreCase("value")) valueNode = new ParamNode(value, this.element);
      else if (key.equalsIgnoreCase("attr")) attrNode = new ParamNode(value, this.element);
      else throw new ElementException( getName(), "Unknown attribute " + key + ".", this.element );
    }
    // Exactly one of value and attr must be present; none or both throws.
    if( valueNode == null && attrNode == null ) {
      throw new ElementException(getName(), "The parameter value OR attr must be specified for " + getName() + ".", this.element);
    }
    if( valueNode != null && attrNode != null ) {
      throw new ElementException(getName(), "Both value OR attr cannot be specified for " + getName() + ".", this.element);
    }
  }

  @Override
  public void execute( ExecutionContext context ) throws CdataException {
    boolean matched = false;
    // The location push and enter happen before the try, so the pop in finally runs only after
    // both.
    context.push( element.location );
    context.enter( this );
    try {
      String value = SelectParameter.resolveValue(this, context);
      try {
        if( value != null ) {
          // Every child Step whose matches returns true runs, in child order; the loop does not
          // stop at the first match. A null value skips all cases.
          for( Enumeration<?> e = element.getChildren().elements(); e.hasMoreElements(); ) {
            Element child = (Element) e.nextElement();
            if( child.node instanceof Step ) {
              Step caseNode = (Step)child.node;
              if( caseNode.matches( value, context )) {
                try {
                  caseNode.execute( context );
                  matched = true;
                }
                catch( StepException se ) {
                  matched = true;	
                }
                finally {
                  // matched is set whether the case finished or threw StepException, which is
                  // swallowed, so any matching case keeps the chained step from running.
                  matched = true;
                }
              }
            }
          }
        }
        // The chained step runs only when no case matched, which includes a null value.
        if( matched == false && nextStep != null ) {
          nextStep.execute( context );
        }
      }
      catch( SkipException e ) {
      }
    }
    catch( CdataException ex ) {
      // Other CdataExceptions are reported to the context and rethrown; a SkipException from a
      // case or from the chained step is absorbed by the inner catch.
      context.onError( this, ex );
      throw ex;
    }
    finally {
      context.pop( this );
    }
  }

  public static String resolveValue( SelectParameter node, ExecutionContext context ) throws CdataException {
    String value = null;
    if (node.valueNode != null) {
      value = node.valueNode.evaluate( context );
    }
    else {
      // attr names a field, optionally prefixed by a document alias and a dot; 'doc.field' reads
      // field from the document named doc, splitting at the first dot.
      String attr = node.attrNode.evaluate( context );
      String data = null;
      int offset = attr.indexOf('.');
      if( offset != -1 ) {
        String alias = attr.substring( 0, offset );
        data = context.getDocument( alias ).getValue( attr.substring( offset+1 ) );
      }
      else {
        // offset is -1 here, so substring(0) is the whole attr, read from the context's default
        // document.
        data = context.getDocument().getValue( attr.substring( offset+1 ) );
      }
      value = data;
    }
    return value;
  }

  @Override
  public void attach(Element child) {
    // Keep a chained step to run when no case matched
    if (child.node instanceof ChainedStep) {
      // A later ChainedStep child overwrites nextStep; other children are ignored here.
      element.replaceChild(child);
      nextStep = (ChainedStep)child.node;
    }
  }

  public String getName() {
    return name;
  }
}
