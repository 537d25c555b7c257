/*
 * Compares two string values case-insensitively after removing trailing whitespace, so "abc  "
 * equals "ABC"; any other combination of types goes to the base comparator.
 */
package GarleDex;

class TrailingSpaceComparator extends ValueComparator {
	@Override
	public Comparison.Result compareValues(DataValue firstValue,
			DataValue secondValue, int operation) {
		if ((firstValue.getType() == StringDatum.STRING)
				&& (secondValue.getType() == StringDatum.STRING)) {
			String firstString = stripTrailingSpaces(firstValue.getString((String) null));
			String secondString = stripTrailingSpaces(secondValue.getString((String) null));

			// A null string on either side makes the pair not comparable, so nulls are never
			// ordered.
			if ((firstString != null) && (secondString != null)) {
				int cmp = String.CASE_INSENSITIVE_ORDER.compare(firstString,
						secondString);
				if (cmp < 0)
					return Comparison.Result.LESS;
				else if (cmp > 0)
					return Comparison.Result.GREATER;
				else
					return Comparison.Result.EQUAL;
			}

			return Comparison.Result.NOT_COMPARABLE;
		}

		return super.compareValues(firstValue, secondValue, operation);
	}

	private String stripTrailingSpaces(String s) {
		if (s == null)
			return null;
		// Only trailing whitespace, including tabs and newlines, is removed; leading spaces still
		// count.
		return s.replaceAll("\\s+$", "");
	}
}
