package GarleDex;

public interface ParserBase {
}
