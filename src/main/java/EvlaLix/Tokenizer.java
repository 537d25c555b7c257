package EvlaLix;

import GarleDex.EngineException;
import GarleDex.ErrorFactory;

/**
 * Splits a command's text into tokens: words ([x] and "x" quote one), 'strings' ('' is a quote),
 * numbers, and one-character symbols.
 */
final class Tokenizer {
	private final String text;
	private int position;
	private Token peeked;

	Tokenizer(String text) {
		this.text = text;
	}

	Token next() throws EngineException {
		Token token = peek();
		peeked = null;
		return token;
	}

	Token peek() throws EngineException {
		if (peeked == null) {
			peeked = read();
		}
		return peeked;
	}

	void expect(String s) throws EngineException {
		Token token = next();
		if (!token.is(s)) {
			throw error("'" + s + "' expected, found '" + token.text + "'.");
		}
	}

	/** A parse error at the tokenizer's place in the text. */
	EngineException error(String message) {
		return ErrorFactory.create(message + " At position " + position + ".");
	}

	private Token read() throws EngineException {
		while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
			position++;
		}
		if (position >= text.length()) {
			return new Token(Token.Kind.END, "");
		}
		int start = position;
		char c = text.charAt(position++);
		if (c == '\'' || c == '[' || c == '"') {
			char close = c == '[' ? ']' : c;
			StringBuilder sb = new StringBuilder();
			while (true) {
				int end = text.indexOf(close, position);
				if (end < 0) {
					position = start;
					throw error("Unclosed " + c + ".");
				}
				sb.append(text, position, end);
				position = end + 1;
				if (close != '\'' || position >= text.length() || text.charAt(position) != '\'') {
					break;
				}
				sb.append('\'');
				position++;
			}
			return new Token(c == '\'' ? Token.Kind.STRING : Token.Kind.WORD, sb.toString());
		}
		if (Character.isDigit(c)) {
			while (position < text.length() && (Character.isDigit(text.charAt(position)) || text.charAt(position) == '.')) {
				position++;
			}
			return new Token(Token.Kind.NUMBER, text.substring(start, position));
		}
		if (Character.isLetter(c) || c == '_' || c == '@') {
			while (position < text.length() && (Character.isLetterOrDigit(text.charAt(position)) || "_$".indexOf(text.charAt(position)) >= 0)) {
				position++;
			}
			return new Token(Token.Kind.WORD, text.substring(start, position));
		}
		return new Token(Token.Kind.SYMBOL, String.valueOf(c));
	}
}
