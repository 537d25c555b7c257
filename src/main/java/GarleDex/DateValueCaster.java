/*
 * Formats a java.sql.Date or TimeAuth value as text using the context's pattern, or yyyy-MM-dd
 * when the pattern is blank, and the context's time zone; null passes through and any other type
 * raises EngineException.
 */
package GarleDex;

import java.sql.Date;

class DateValueCaster implements ValueCaster {

  @Override
  public Object cast(Object value, CastContext ctx) throws Exception {
    if (value == null) return null;
    String pattern = "yyyy-MM-dd";
    if (!CommonUtils.isBlank(ctx.pattern)) {
      pattern = ctx.pattern;
    }
    TimeAuth dv = (value instanceof Date)
        ? new TimeAuth((Date) value)
        : (value instanceof TimeAuth)
        ? (TimeAuth) value
        : null;
    if (dv != null) {
      return dv.format(pattern, ctx.timeZone);
    }
    throw new EngineException("DateValueCast", "The column type() is not the same as the object type(" + value.getClass().getName() + ")");
  }
}
