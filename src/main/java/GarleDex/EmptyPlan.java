package GarleDex;

import java.util.Collections;

/** A plan that sends nothing: refused (None), or known to give no rows (Full). */
public class EmptyPlan extends ExecutionPlan {
	public EmptyPlan(PlanStatus status) {
		super(status, Collections.<SqlStatement>emptyList());
	}
}
