/*
 * Lists the four set operations: UNION, UNION_ALL, EXCEPT and INTERSECT.
 */
package EvlaLix;

public enum SetOperation {
	UNION,
	UNION_ALL,
	EXCEPT,
	INTERSECT
}
