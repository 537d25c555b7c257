package GarleDex;

public final class CommonUtils {
	private CommonUtils() {
	}

	/** The simple class name of an object, used as the source of its errors. */
	public static String className(Object o) {
		return o.getClass().getSimpleName();
	}

	/** The message of an exception, or its class name when it has none. */
	public static String formatException(Throwable e) {
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}
}
