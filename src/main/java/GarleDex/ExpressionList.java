package GarleDex;

import java.util.ArrayList;

/** A list of nodes, such as a select's columns. */
public class ExpressionList<T> extends ArrayList<T> {
}
