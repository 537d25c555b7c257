package EvlaLix;

/**
 * Skips a statement. If the provider supports passthrough, the SQL is sent as-is, and an ignorable
 * error is logged instead of thrown. The result always reports an update count of 0.
 */
class IgnoredQueryStatement extends CommandExecutor {
   @Override
   public QueryResultSet execute() throws Exception {
      DataProvider provider = this.getProvider();
      if (provider instanceof PassthroughProvider) {
         try {
            PassthroughQuery passthroughQuery = this.parsedQuery.getPassthroughQuery();
            if (passthroughQuery != null) {
               ((PassthroughProvider)provider).runPassthrough(passthroughQuery.getSql());
            }
         } catch (AuthException e) {
            if (!MessageFactory.isIgnorable((Exception)e)) {
               throw e;
            }

            this.logger.log(0, LogCategories.QUERY, "Query Ignored: \"{0}\". {1}", this.parsedQuery.getSql(), ErrorFormatter.describe(e));
         }
      } else {
         this.logger.log(0, LogCategories.QUERY, "Query Ignored: \"{0}\". ", this.parsedQuery.getSql());
      }

      return (new ResultBuilder(this.config, null)).setUpdateCount(0).build();
   }
}
