package GarleDex;

/** The clause of a statement an issue is about. */
public enum ClauseType {
	Where, Join
}
