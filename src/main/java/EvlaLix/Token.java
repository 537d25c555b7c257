package EvlaLix;

/** A token of a command's text; the end of the text is a token with empty text. */
final class Token {
	enum Kind { WORD, STRING, NUMBER, SYMBOL, END }

	final Kind kind;
	final String text;

	Token(Kind kind, String text) {
		this.kind = kind;
		this.text = text;
	}

	/** Whether the token is the keyword or symbol s, in any case; a string never is. */
	boolean is(String s) {
		return kind != Kind.STRING && text.equalsIgnoreCase(s);
	}
}
