package GarleDex;

public class ErrorFactory
{
  /** An error whose message is the pattern with {n} replaced by the arguments. */
  public static EngineException create(String pattern, Object... args) {
    return create(Messages.format(pattern, args));
  }

  public static EngineException create(String message) {
    return ExceptionFactory.create(ErrorCategory.CORE, message);
  }

  public static EngineException create(ErrorCategory category, String pattern, Object[] args) {
    return ExceptionFactory.create(category, Messages.format(pattern, args));
  }

  /** The error as the response handler read it. */
  public static EngineException create(EngineException err) {
    return err;
  }

  /** The error with the HTTP status as its code. */
  public static EngineException create(EngineException err, int status) {
    return withCode(err, err.getMessage(), status);
  }

  /** As create(err, status), and the message tells the status too. */
  public static EngineException createWithStatus(EngineException err, int status) {
    return withCode(err, err.getMessage() + " (HTTP " + status + ")", status);
  }

  public static EngineException createWithMessage(EngineException err, String message) {
    return withCode(err, message, err.getCode());
  }

  public static EngineException wrap(Exception e) {
    if (e instanceof EngineException) return (EngineException) e;
    return new EngineException(ErrorCategory.CORE.name(), CommonUtils.formatException(e), e);
  }

  public static EngineException invalidValue(String pattern, Object... args) {
    return ExceptionFactory.create(ErrorCategory.CORE, Messages.format(pattern, args));
  }

  public static EngineException invalidParameterValue(String pattern, Object... args) {
    return ExceptionFactory.create(ErrorCategory.SQL, Messages.format(pattern, args));
  }

  private static EngineException withCode(EngineException err, String message, int code) {
    EngineException e = new EngineException(err.getSource(), message, err);
    e.setCode(code);
    return e;
  }

  public static Exception createException(int code)
  {
    return ExceptionFactory.create(ErrorCategory.CORE, getErrorMessage(code));
  }

  public static Exception createExceptionWithDetail(int code, String detail) {
    return ExceptionFactory.create(ErrorCategory.CORE, getErrorMessage(code) + ":" + detail);
  }
  public static String getErrorMessage(int code) {
    String message = "";

    switch (code) {
    case 101:
      message = "The command could not be executed within the specified timeout.";

      break;
    case 200:
      message = "The connection is already open.";

      break;
    case 201:
      message = "Cannot execute a command on a closed connection.";

      break;
    case 240:
      message = "You must specify a connection object before executing the command.";

      break;
    case 300:
      message = "Cannot read a closed data reader.";

      break;
    case 301:
      message = "Cannot access values on result set without calling Read() at least once.";

      break;
    case 302:
      message = "Cannot read past the last record in the result set.";

      break;
    case 401:
      message = "Unable to resolve the function name.";

      break;
    case 402:
      message = "Cannot execute the command. SQL join is not supported.";

      break;
    case 403:
      message = "SQL Server requires OrderBy clause to be set when Limit is used.";

      break;
    case 404:
      message = "The cache database selected does not support for renaming a table.";

      break;
    case 405:
      message = "The primary key must be specified to make changes.";

      break;
    case 406:
      message = "The auto-increment field must be a primary key.";

      break;
    case 407:
      message = "The table can only have one auto-increment field.";

      break;
    case 408:
      message = "The auto-increment field must be an integer.";

      break;
    case 409:
      message = "The table can only have one primary key when there is a auto-increment field.";

      break;
    case 450:
      message = "The specified command cannot be executed when offline.";
    }

    return message;
  }
}
