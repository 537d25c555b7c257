package GarleDex;

/** Compares two values for a comparison operator; subclasses change how some types compare. */
class ValueComparator {
	/** The values in their natural order; NOT_COMPARABLE when one is null or their types differ. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Comparison.Result compareValues(DataValue firstValue, DataValue secondValue, int operation) {
		if (firstValue.getValue() == null || secondValue.getValue() == null || firstValue.getType() != secondValue.getType()) {
			return Comparison.Result.NOT_COMPARABLE;
		}
		int cmp = ((Comparable) firstValue.getValue()).compareTo(secondValue.getValue());
		return cmp < 0 ? Comparison.Result.LESS : cmp > 0 ? Comparison.Result.GREATER : Comparison.Result.EQUAL;
	}
}
