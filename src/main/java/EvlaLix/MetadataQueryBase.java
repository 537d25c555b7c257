/*
 * Holds the catalog name, table name and metadata source that subclasses read when building
 * metadata result sets.
 */
package EvlaLix;

abstract class MetadataQueryBase
{
  protected String catalogName;
  protected MetadataSource metaData;
  protected String tableName;

  public void setMetaData(MetadataSource metaData)
  {
    this.metaData = metaData;
  }

  public void setCatalogName(String catalogName) {
    this.catalogName = catalogName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }
}
