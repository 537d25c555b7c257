/*
 * Kinds of table constraint: unique, primary key, foreign key and check.
 */
package GarleDex;

public enum ConstraintType {
	UNIQUE,
	PRIMARY_KEY,
	FOREIGN_KEY,
	CHECK
	;
}
