package GarleDex;

/** A node built of other nodes: a column, a comparison, AND/OR/NOT, a list of values. */
public abstract class Expression extends Condition {
}
