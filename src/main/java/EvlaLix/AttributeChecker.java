package EvlaLix;

import java.util.Vector;

import GarleDex.AttributeExpression;
import GarleDex.EngineException;
import GarleDex.TagAttribute;

/**
 * Checks a tag's attribute values before they are read as expressions.
 */
final class AttributeChecker {
	private AttributeChecker() {
	}

	/** Refuses a value with a "[" that has no "]". */
	static void check(Vector<TagAttribute> attributes) throws EngineException {
		for (TagAttribute a : attributes) {
			if (!AttributeExpression.isBalanced(a.getValue())) {
				throw new EngineException(a.getName(), "The value of attribute " + a.getName() + " has a [ without its ].");
			}
		}
	}
}
