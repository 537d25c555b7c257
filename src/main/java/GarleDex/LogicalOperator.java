package GarleDex;

public enum LogicalOperator {
	And, Or
}
