/*
 * Renders a statement as SQL text through a SqlWriter, using a copy of the given options or of
 * RenderOptions.DEFAULT.
 */
package EvlaLix;

/**
 * A renderer of statements that generates SQL text.
 */
class SqlRenderer extends StatementRenderer {

	private RenderOptions context;

	public SqlRenderer(RenderOptions context) {
		if(context == null) {
			this.context = RenderOptions.DEFAULT.copy();
		} else{ 
			this.context = context.copy();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String render(DataStatement statement) throws Exception {
		SqlWriter acto = SqlWriter.forRenderer(this);
		acto.setOptions(context);
		// The statement must be an AbstractCommand, or this cast throws.
		acto.write((AbstractCommand) statement);
		return acto.getText();
	}
}
