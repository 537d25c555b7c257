package EvlaLix;

/**
 * Invocation entity reference
 */
public class ReferenceGroup
extends ReferenceBase {
   private InvocationDefinition definition;
   private InvocationOptions options;

   /**
    * @return the options
    */
   public InvocationOptions getOptions() {
      return options;
   }

   /**
    * @return the definition
    */
   public InvocationDefinition getDefinition() {
      return definition;
   }

   /**
    * construct an instance
    * @param parent the parent node
    */
   public ReferenceGroup(final ParentNode parent) {
      super(parent);
   }

   /**
    * construct an instance
    * @param definition the invocation definition
    * @param options options
    * @param bases base nodes
    * @param start the start position
    * @param end the end position
    * @param filters filter list
    * @param bindList the binding list
    * @param parameterList the parameter list
    * @param keepScope keep scope
    * @param alias the alias
    * @param comment the comment
    * @param errorReturn error handler
    * @param parent the parent node
    */
   public ReferenceGroup(final InvocationDefinition definition, final InvocationOptions options,
         final NodeList<BaseNode> bases,
         final SourcePosition start, final SourcePosition end,
         final NodeList<FilterNode> filters,
         final NodeList<ExpressionNode> bindList,
         final boolean keepScope,
         final NodeList<InvocationDefinition> parameterList, final NodeList<InvocationOptions> optionList,
         final boolean errorReturn, final ExpressionNode alias, final ExpressionNode comment,
         final boolean tracing,
         final ParentNode parent) {
      super(bases, start, end, filters, bindList, keepScope, parameterList,
            optionList, errorReturn, alias, comment, tracing, parent);
      this.definition = definition;
      this.options = options;
   }

   @Override public Object clone() {
      // Built with a null parent; copyFrom fills in the rest, so the clone shares no definition or
      // options with the source.
      final ReferenceGroup clone = new ReferenceGroup(null);
      clone.copyFrom(this);
      return clone;
   }

   @Override protected void copyFrom(final TemplateNode template) {
      super.copyFrom(template);
      final ReferenceGroup svc = (ReferenceGroup)template;
      // Definition and options are deep-cloned, and null stays null.
      definition = svc.definition == null ? null : (InvocationDefinition)svc.definition.clone();
      options = svc.options == null ? null : (InvocationOptions)svc.options.clone();
   }
}
