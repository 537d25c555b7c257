package EvlaLix;

/**
 * Adds indirection to the underlying data sink.
 */
public interface ParameterSink
      extends DataSink {

   /**
    * Add binding values
    *
    * @param name the name
    * @param aggenc the aggenc value
    * @param ids the id
    * @param values the values
    */
   void addBindingValues(String name, String aggenc, String[] ids, String[] values);

   /**
    * Add output rowset format
    *
    * @param name the name
    * @param rowId the row id
    */
   void addRowsetFormat(String[] name, String[] rowId);

   /**
    * Add toplevel rows
    *
    * @param rs the number of rowsets
    * @param totalRows the total number of rows
    */
   void addTopLevelRows(int rs, String totalRows);

   /**
    * Add output row format
    *
    * @param name the name
    * @param idx the index
    * @param par the parent index
    */
   void addRowFormat(String name, int idx, String par);

   /**
    * Add value message
    *
    * @param idx the index
    * @param len the length
    */
   void addValueMessage(int idx, String len);

   /**
    * Add keyword
    *
    * @param kw the keyword
    */
   void addKeyword(int kw);

   /**
    * Add column name and comment
    *
    * @param name the column name
    * @param comment the comment
    */
   void addColumnComment(int name, String comment);

   /**
    * Add row group source
    *
    * @param name the original name
    * @param xpath the xpath location
    */
   void addRowGroupSource(String name, String xpath);

   /**
    * Add ROWSET flag source
    *
    * @param outputRowSets the output rowsets
    */
   void addRowsetFlags(String name, boolean[] outputRowSets);

   /**
    * Add XML document type.
    *
    * @param dtd the doctype
    * @param publicId the publicId
    * @param systemId the systemId
    * @param rootNS the rootNS
    * @param rootName the rootName
    * @param isDeclaration the isDeclaration
    */
   void addDocumentType(String dtd, String publicId, String systemId, String rootNS, String rootName,
         boolean isDeclaration);

   /**
    * Add xpath info
    *
    * @param name the xpath statement
    * @param pos the position
    * @param xpath the xpath value
    */
   void addXPathInfo(String name, int pos, String xpath);

   /**
    * Add output column format from the RHS of the parser tree
    *
    * @param xpath the xpath
    * @param rowGpIdx the row id
    * @param pos the position
    */
   void addColumnFormat(int xpath, String rowGpIdx, String pos);

   /**
    * Pack character data
    */
   void packCharacterData(int coalesceAction);

   /**
    * Output character buffer
    *
    * @param idx the start index
    * @param len the length
    * @param charBuffer the char buffer
    */
   void writeCharacterBuffer(int idx, long offset, int len, byte[] charBuffer);

}
