/*
 * Computes a date difference from three arguments: a date-part name and two datetime strings. Both
 * dates are parsed before the part name is looked at, so a bad date is reported first. The name is
 * lower-cased and mapped to a code. Only day, hour, minute, second and millisecond return a
 * number, from date2.difference(date1, n). Every other known part throws a not-supported error,
 * and an unknown name throws an invalid-date-part error.
 */
package EvlaLix;

import java.util.Hashtable;

import GarleDex.BasicFunction;
import GarleDex.EngineException;
import GarleDex.FunctionErrors;
import GarleDex.ScriptFunction;
import GarleDex.TimeAuth;

/**
 * Determines the difference in time between two times and dates.
 */
public class DateDiffFunction2 extends BasicFunction implements ScriptFunction {
	/**
	 * Maps each accepted alias to a part code from 0 to 12, with several aliases sharing one code;
	 * yy, yyyy and year all give 0. The keys are lower case to match the lower-cased args[0].
	 */
	private static Hashtable datePartCodes = new Hashtable();

	static {
		datePartCodes.put("year", 0);
		datePartCodes.put("yy", 0);
		datePartCodes.put("yyyy", 0);
		datePartCodes.put("quarter", 1);
		datePartCodes.put("qq", 1);
		datePartCodes.put("q", 1);
		datePartCodes.put("month", 2);
		datePartCodes.put("mm", 2);
		datePartCodes.put("m", 2);
		datePartCodes.put("dayofyear", 3);
		datePartCodes.put("dy", 3);
		datePartCodes.put("y", 3);
		datePartCodes.put("day", 4);
		datePartCodes.put("dd", 4);
		datePartCodes.put("d", 4);
		datePartCodes.put("week", 5);
		datePartCodes.put("wk", 5);
		datePartCodes.put("ww", 5);
		datePartCodes.put("weekday", 6);
		datePartCodes.put("dw", 6);
		datePartCodes.put("hour", 7);
		datePartCodes.put("hh", 7);
		datePartCodes.put("minute", 8);
		datePartCodes.put("mi", 8);
		datePartCodes.put("n", 8);
		datePartCodes.put("second", 9);
		datePartCodes.put("ss", 9);
		datePartCodes.put("s", 9);
		datePartCodes.put("millisecond", 10);
		datePartCodes.put("ms", 10);
		datePartCodes.put("microsecond", 11);
		datePartCodes.put("mcs", 11);
		datePartCodes.put("nanosecond", 12);
		datePartCodes.put("ns", 12);
	}

	@Override
	public String evaluate(String args[]) throws EngineException {
		// validate the parameters
		if (args.length != 3)
			throw FunctionErrors.create(PropertyUtils.functionNameOf(this), "You must set three parameters.", new Object[0]);

		// validate the date/time
		TimeAuth date1 = null;
		try {
			date1 = TimeAuth.parse(args[1]);
		} catch (Exception ee) {
			throw FunctionErrors.create(PropertyUtils.functionNameOf(this), "The value is not a valid datetime. Provided [{0}].", new Object[] { args[1] });
		}

		TimeAuth date2 = null;
		try {
			date2 = TimeAuth.parse(args[2]);
		} catch (Exception ee) {
			throw FunctionErrors.create(PropertyUtils.functionNameOf(this), "The value is not a valid datetime. Provided [{0}].", new Object[] { args[2] });
		}

		// A null name becomes the empty string, which has no entry and so ends in the
		// invalid-date-part error. "HH" becomes "hh", which maps to code 7.
		String interval = args[0] == null ? "" : args[0].toLowerCase();

		int intervalCode = -1;
		if (datePartCodes.containsKey(interval))
			intervalCode = (Integer) datePartCodes.get(interval);

		// From the cases below, the second argument to difference is 0 for day, 1 for hour, 2 for
		// minute, 3 for second and 4 for millisecond.
		switch (intervalCode) {
		case 0:
			throw FunctionErrors.create("datediff", "Year is not yet supported.", new Object[0]);
		case 1:
			throw FunctionErrors.create("datediff", "Quarter is not yet supported.", new Object[0]);
		case 2:
			throw FunctionErrors.create("datediff", "Month is not yet supported.", new Object[0]);
		case 3:
			throw FunctionErrors.create("datediff", "Dayofyear is not yet supported.", new Object[0]);
		case 4:
			int diff = 0;
			diff = date2.difference(date1, 0);
			return "" + diff;
		case 5:
			throw FunctionErrors.create("datediff", "Week is not yet supported.", new Object[0]);
		case 6:
			throw FunctionErrors.create("datediff", "Weekday is not yet supported.", new Object[0]);
		case 7:
			int diff2 = 0;
			diff2 = date2.difference(date1, 1);
			return "" + diff2;
		case 8:
			int diff3 = 0;
			diff3 = date2.difference(date1, 2);
			return "" + diff3;
		case 9:
			int diff4 = 0;
			diff4 = date2.difference(date1, 3);
			return "" + diff4;
		case 10:
			int diff5 = 0;
			diff5 = date2.difference(date1, 4);
			return "" + diff5;
		case 11:
			throw FunctionErrors.create("datediff", "Microsecond is not yet supported.", new Object[0]);
		case 12:
			throw FunctionErrors.create("datediff", "Nanosecond is not yet supported.", new Object[0]);
		}

		// Reached only when the code stays -1, because every code from 0 to 12 returns or throws
		// inside the switch.
		throw FunctionErrors.create("DataException", "Invalid date part string [{0}].", new Object[] { interval });
	}
}
