package EvlaLix;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An arithmetic expression of numbers, the parameters {0}, {1} ..., + - * / % and parentheses,
 * read once and then applied to parameter values.
 */
public class CompiledExpression {
	private static final Pattern TOKEN = Pattern.compile("\\s*(\\d+(?:\\.\\d+)?|\\{\\d+\\}|[-+*/%()])");

	private interface Term {
		BigDecimal value(String[] params) throws ExpressionException;
	}

	private final ArrayList<String> tokens = new ArrayList<String>();
	private int next;
	private Term root;

	public static CompiledExpression compile(String text) throws ExpressionException {
		CompiledExpression expression = new CompiledExpression();
		Matcher m = TOKEN.matcher(text);
		int end = 0;
		while (m.find() && m.start() == end) {
			expression.tokens.add(m.group(1));
			end = m.end();
		}
		if (text.substring(end).trim().length() > 0) {
			throw new ExpressionException("Unexpected text in the expression: " + text.substring(end).trim());
		}
		expression.root = expression.sum();
		if (expression.next < expression.tokens.size()) {
			throw new ExpressionException("Unexpected " + expression.tokens.get(expression.next) + " in the expression.");
		}
		return expression;
	}

	/** The value for the parameters, without trailing zeros. */
	public String apply(String[] params) throws ExpressionException {
		return root.value(params).stripTrailingZeros().toPlainString();
	}

	private boolean at(String token) {
		return next < tokens.size() && tokens.get(next).equals(token);
	}

	private Term sum() throws ExpressionException {
		Term left = product();
		while (at("+") || at("-")) {
			boolean add = tokens.get(next++).equals("+");
			Term a = left;
			Term b = product();
			left = p -> add ? a.value(p).add(b.value(p)) : a.value(p).subtract(b.value(p));
		}
		return left;
	}

	private Term product() throws ExpressionException {
		Term left = unary();
		while (at("*") || at("/") || at("%")) {
			String op = tokens.get(next++);
			Term a = left;
			Term b = unary();
			left = p -> {
				BigDecimal x = a.value(p);
				BigDecimal y = b.value(p);
				if (op.equals("*")) {
					return x.multiply(y);
				}
				if (y.signum() == 0) {
					throw new ExpressionException("Division by zero.");
				}
				return op.equals("/") ? x.divide(y, MathContext.DECIMAL64) : x.remainder(y);
			};
		}
		return left;
	}

	private Term unary() throws ExpressionException {
		if (next >= tokens.size()) {
			throw new ExpressionException("The expression ends too early.");
		}
		String t = tokens.get(next++);
		if (t.equals("-")) {
			Term a = unary();
			return p -> a.value(p).negate();
		}
		if (t.equals("(")) {
			Term a = sum();
			if (!at(")")) {
				throw new ExpressionException("A ) is missing in the expression.");
			}
			next++;
			return a;
		}
		if (t.startsWith("{")) {
			int i = Integer.parseInt(t.substring(1, t.length() - 1));
			return p -> parameter(p, i);
		}
		if (Character.isDigit(t.charAt(0))) {
			BigDecimal v = new BigDecimal(t);
			return p -> v;
		}
		throw new ExpressionException("Unexpected " + t + " in the expression.");
	}

	private static BigDecimal parameter(String[] params, int i) throws ExpressionException {
		if (i >= params.length) {
			throw new ExpressionException("The parameter {" + i + "} is not given.");
		}
		try {
			return new BigDecimal(params[i].trim());
		} catch (RuntimeException e) {
			throw new ExpressionException("The parameter {" + i + "} is not a number: " + params[i] + ".");
		}
	}
}
