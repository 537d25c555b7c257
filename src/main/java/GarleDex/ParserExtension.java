/*
 * Marker interface that adds no members to ParserBase.
 */
package GarleDex;

public interface ParserExtension extends ParserBase {

}
