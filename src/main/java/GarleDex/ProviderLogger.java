package GarleDex;

public class ProviderLogger {
  public static String providerName = "Amazon S3 Data Provider";
  private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(ProviderLogger.class.getName());
  private EventSink eventSink = null;

  ProviderLogger(EventSink eventSink) {
    this.eventSink = eventSink;
  }

  public void logException(String logExNote, Exception ex) {
    logError("", logExNote, ex);
  }

  public void logError(String script, String extraMessage, Throwable ex) {
    String msg = "";
    if (extraMessage != null) {
      msg = msg + extraMessage + " " + '\n';
    }

    if (ex instanceof CopiedSqlException) {
      return;
    }
    if ((ex instanceof EngineException)) {
      EngineException hee = (EngineException)ex;
      msg = msg + hee.getCode() + ": " + hee.getMessage() + " " + '\n' + hee.getDetails();
    }
    else if ((ex instanceof EngineException)) {
      EngineException ce = (EngineException)ex;
      msg = msg + ce.getCode() + ": " + ce.getMessage();
    } else {
      msg = msg + CommonUtils.formatException(ex);
    }

    writeLog(script, "error", msg);
    msg = TextUtils.stackTraceOf(ex);

    Throwable inner = ex;
    while (inner.getCause() != null) {
      inner = inner.getCause();
      msg = msg + System.getProperty("line.separator");
      msg = msg + "InnerException: " + inner.getMessage() + System.getProperty("line.separator");
      msg = msg + TextUtils.stackTraceOf(inner);
    }
    writeLog(script, "debug", "StackTrace: " + msg);
  }

  public void logMessage(String msgType, String msg) {
    writeLog("", msgType, msg);
  }

  public void writeLog(String script, String msgType, String msg) {
    if ((msg != null) && (msg.length() > 0)) {
      String scriptId = TextUtils.nullToEmpty(script).replaceAll("\\\\", "/");
      if (scriptId.startsWith("/")) {
        scriptId = "~" + scriptId;
      }
      if (!scriptId.startsWith("~")) {
        scriptId = "~/" + scriptId;
      }
      if ((this.eventSink != null) && (!CommonUtils.isNullOrEmpty(ScriptEvents.logEvent))) {
        RequestParams data = new RequestParams();
        data.set("script", scriptId);
        data.set("type", msgType);
        data.set("message", msg);
        data.set("timestamp", getTimestamp());
        data.set("skipjul", "true");

        if (this.eventSink != null) {
          this.eventSink.fire(ScriptEvents.logEvent, data, null);
        }
      }

      if (logger != null)
      {
        if (TextUtils.equalsIgnoreCase(msgType, "info"))
        {
          logger.info(msg);
        } else {
          if (TextUtils.equalsIgnoreCase(msgType, "error"))
          {
            logger.severe(msg);
          } else {
            if (TextUtils.equalsIgnoreCase(msgType, "warning"))
            {
              logger.warning(msg);
            } else {
              if (TextUtils.equalsIgnoreCase(msgType, "debug"))
              {
                logger.fine(msg);
              } else {
                if (TextUtils.equalsIgnoreCase(msgType, "verbose"))
                {
                  logger.finer(msg);
                } else
                  logger.finer(msg);
              }
            }
          }
        }
      }
    }
  }

  public static String getTimestamp() { return TimeAuth.none().format("yyyy-MM-dd'T'HH:mm:ss.SSS"); }
}
