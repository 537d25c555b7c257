package EvlaLix;

import GarleDex.ExpressionList;

/** A list of a command's nodes: the SQL model's ExpressionList under this generation's name. */
public class NodeList<T> extends ExpressionList<T> {
}
