package GarleDex;

import java.math.BigDecimal;
import java.math.MathContext;

public class AverageFunction implements AggregateFunction {
   @Override
   public String evaluate(String[] values, String[] options) throws EngineException {
      BigDecimal sum = BigDecimal.ZERO;
      int count = 0;

      for(int i = 0; i < values.length; ++i) {
         // a blank value is no value: it counts neither in the sum nor in the divisor
         if (CommonUtils.isBlank(values[i])) continue;
         sum = sum.add(DecimalUtils.parse(values[i], BigDecimal.ZERO));
         ++count;
      }

      if (count == 0) return "";
      sum = sum.divide(BigDecimal.valueOf((long)count), MathContext.DECIMAL128);
      String result = DecimalUtils.toText(sum);
      return result;
   }
}
