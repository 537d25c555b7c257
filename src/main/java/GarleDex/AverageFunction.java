package GarleDex;

import java.math.BigDecimal;
import java.math.MathContext;

public class AverageFunction implements AggregateFunction {
   @Override
   public String evaluate(String[] values, String[] options) throws ServiceException {
      BigDecimal sum = BigDecimal.ZERO;

      for(int i = 0; i < values.length; ++i) {
         sum = sum.add(DecimalUtils.parse(values[i], BigDecimal.ZERO));
      }

      sum = sum.divide(BigDecimal.valueOf((long)values.length), MathContext.DECIMAL128);
      String result = DecimalUtils.toText(sum);
      return result;
   }
}
