/*
 * Runs one action through a TaskRunner built from the settings' execution context by calling
 * run(false). runSafely executes the action and passes any exception, with the settings, to
 * ErrorHandler.handle. getRows returns null because the task yields no rows.
 */
package EvlaLix;

import java.util.List;

public class RetryingTask
  implements ScheduledTask
{
  protected final ConnectionSettings context;
  protected final ThrowingAction action;

  private RetryingTask(ConnectionSettings context, ThrowingAction action)
  {
    this.context = context;
    this.action = action;
  }

  public static void runTask(ConnectionSettings context, ThrowingAction action)
    throws AuthException
  {
    RetryingTask task = new RetryingTask(context, action);

    TaskRunner scheduler = 
      new TaskRunner(context.getExecutionContext(), task);
    scheduler.run(false);
  }

  @Override
  public void runSafely() throws Exception
  {
    try {
      action.execute();
    }
    catch (Exception e) {
      ErrorHandler.handle(e, context, null);
    }
  }

  @Override
  public List<ParameterMap> getRows() throws Exception
  {
    return null;
  }

  public static abstract interface ThrowingAction
  {
    public abstract void execute()
      throws Exception;
  }
}
