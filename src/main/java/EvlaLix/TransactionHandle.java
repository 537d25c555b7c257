/*
 * Wraps one Transaction, reports type name TX and a fixed depth of 5, takes its name from the
 * transaction, and returns it as both transaction and owner.
 */
package EvlaLix;

class TransactionHandle extends HandleBase {
   private Transaction transaction;

   public TransactionHandle(Transaction transaction) {
      this.transaction = transaction;
   }

   @Override
   public String getTypeName() {
      return "TX";
   }

   @Override
   public String getTransactionName() {
      return this.transaction.getName();
   }

   @Override
   public int getDepth() {
      return 5;
   }

   @Override
   public Transaction getTransaction() {
      return this.transaction;
   }

   @Override
   public Transaction getOwner() {
      return this.transaction;
   }
}
