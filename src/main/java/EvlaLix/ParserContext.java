package EvlaLix;

/** The context a command is parsed in; the parser hands it to each command it builds. */
public class ParserContext {
}
