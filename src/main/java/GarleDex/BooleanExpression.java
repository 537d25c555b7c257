package GarleDex;

/** An expression that is true or false: a comparison, AND/OR, NOT. */
public abstract class BooleanExpression extends Expression {
}
