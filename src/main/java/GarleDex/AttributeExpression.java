package GarleDex;

import java.util.ArrayList;

/**
 * An attribute value or body text of a tag with references in brackets: [name] is an attribute of
 * the input item, [item.name] one of the named item, ['text'] a literal; [value | name(a, b)]
 * calls the formatter function name with the value, a and b, and a further "| name()" gets that
 * result as its value. An argument is a quoted literal or text with references. A "[" without
 * its "]" stays as written; a missing attribute gives "".
 */
public class AttributeExpression {
	private final String text;
	private final TagNode tag;

	public AttributeExpression(String text, TagNode tag) {
		this.text = text == null ? "" : text;
		this.tag = tag;
	}

	public String evaluate(ScriptContext context) throws EngineException {
		StringBuilder out = new StringBuilder();
		int from = 0;
		for (int open = text.indexOf('['); open >= 0; open = text.indexOf('[', from)) {
			int close = scan(text, open + 1, ']');
			if (close < 0) {
				break;
			}
			out.append(text, from, open).append(reference(text.substring(open + 1, close), context));
			from = close + 1;
		}
		return out.append(text.substring(from)).toString();
	}

	private String reference(String inner, ScriptContext context) throws EngineException {
		ArrayList<String> parts = split(inner, '|');
		String value = operand(parts.get(0).trim(), context, true);
		for (int i = 1; i < parts.size(); i++) {
			String call = parts.get(i).trim();
			int open = call.indexOf('(');
			if (open <= 0 || !call.endsWith(")")) {
				throw error("The formatter \"" + call + "\" is not written as name(arguments).");
			}
			String name = call.substring(0, open).trim();
			ScriptFunction function = context.getFunction(name);
			if (function == null) {
				throw error("Unknown formatter: " + name + ".");
			}
			ArrayList<String> args = new ArrayList<String>();
			args.add(value);
			String list = call.substring(open + 1, call.length() - 1);
			for (String arg : list.trim().length() == 0 ? new ArrayList<String>() : split(list, ',')) {
				args.add(operand(arg.trim(), context, false));
			}
			value = function.evaluate(context, args.toArray(new String[0]));
		}
		return value == null ? "" : value;
	}

	/** A quoted literal; else the attribute a reference names, or an argument's text with its references. */
	private String operand(String s, ScriptContext context, boolean reference) throws EngineException {
		if (s.length() >= 2 && (s.charAt(0) == '\'' || s.charAt(0) == '"') && s.charAt(s.length() - 1) == s.charAt(0)) {
			return s.substring(1, s.length() - 1);
		}
		if (!reference) {
			return new AttributeExpression(s, tag).evaluate(context);
		}
		int dot = s.indexOf('.');
		return dot > 0 ? context.getItem(s.substring(0, dot)).get(s.substring(dot + 1)) : context.getDefaultItem().get(s);
	}

	/** The first stop character at or after from that stands outside quotes, brackets and parentheses; -1 if none. */
	private static int scan(String s, int from, char stop) {
		char quote = 0;
		int depth = 0;
		for (int i = from; i < s.length(); i++) {
			char c = s.charAt(i);
			if (quote != 0) {
				quote = c == quote ? 0 : quote;
			} else if (c == stop && depth == 0) {
				return i;
			} else if (c == '\'' || c == '"') {
				quote = c;
			} else if (c == '[' || c == '(') {
				depth++;
			} else if (c == ']' || c == ')') {
				depth--;
			}
		}
		return -1;
	}

	private static ArrayList<String> split(String s, char separator) {
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		for (int end = scan(s, 0, separator); end >= 0; end = scan(s, start, separator)) {
			parts.add(s.substring(start, end));
			start = end + 1;
		}
		parts.add(s.substring(start));
		return parts;
	}

	/** Whether every "[" of a text has its "]". */
	public static boolean isBalanced(String text) {
		for (int open = text.indexOf('['); open >= 0; open = text.indexOf('[', open + 1)) {
			if (scan(text, open + 1, ']') < 0) {
				return false;
			}
		}
		return true;
	}

	private EngineException error(String message) {
		return new EngineException(tag == null ? "script" : tag.name, message, tag);
	}
}
