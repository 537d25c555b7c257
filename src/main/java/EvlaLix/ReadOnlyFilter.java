/*
 * Filter that rejects every table name, so accepts always returns false.
 */
package EvlaLix;

class ReadOnlyFilter
  extends BaseFilter
{
  public boolean accepts(String tableName)
  {
    return false;
  }
}
