package GarleDex;

final class ExceptionFactory {
	private ExceptionFactory() {
	}

	public static EngineException create(ErrorCategory category, String message) {
		return new EngineException(category.name(), message);
	}
}
