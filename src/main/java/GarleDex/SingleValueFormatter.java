/*
 * Base for formatters that take exactly one attribute value: formatSingle checks the count and
 * passes values[0] to the subclass's format, rewrapping any failure as an EngineException named
 * after the concrete class.
 */
package GarleDex;

public abstract class SingleValueFormatter {
  public abstract String format(String value, String[] args) throws EngineException;

  public String formatSingle(String[] values, String[] args) throws EngineException {
    try {
      if (values.length > 1) throw new EngineException(CommonUtils.className(this), "This formatter accepts only single valued attributes.");
      if (values.length < 1) throw new EngineException(CommonUtils.className(this), "Attribute value is required.");
      return format(values[0], args);
    } catch (Exception e) {
      throw new EngineException(CommonUtils.className(this), CommonUtils.formatException(e));
    }
  }
}
