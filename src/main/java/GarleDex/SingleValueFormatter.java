package GarleDex;

public abstract class SingleValueFormatter {
  public abstract String format(String value, String[] args) throws CdataException;

  public String formatSingle(String[] values, String[] args) throws CdataException {
    try {
      if (values.length > 1) throw new CdataException(CommonUtils.className(this), "This formatter accepts only single valued attributes.");
      if (values.length < 1) throw new CdataException(CommonUtils.className(this), "Attribute value is required.");
      return format(values[0], args);
    } catch (Exception e) {
      throw new CdataException(CommonUtils.className(this), CommonUtils.formatException(e));
    }
  }
}
