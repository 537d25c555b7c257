package GarleDex;

public enum PlanStatus {
	/** The statement cannot run; the planner's issues tell why. */
	None,
	/** The source applies part of the WHERE; the engine filters the rows again. */
	Partial,
	/** The source applies the whole statement. */
	Full
}
