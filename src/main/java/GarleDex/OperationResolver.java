package GarleDex;

public class OperationResolver implements OperationFactory
 {
   public OperationResolver() {}

   @Override
   public Operation resolve(ConfigSource connection, SqlStatement query, OperationContext context)
     throws EngineException
   {
     String operationName = CommonUtils.defaultIfNull(context.getParams().get("operationname"), "").toLowerCase();

     context.getParams().put("operation", operationName);

     // anything other than a stored procedure call works on a table
     if ((query != null) && (query.getType() != StatementType.SP) && (query.getType() != StatementType.CALL) && (query.getType() != StatementType.EXEC))
     {
       return resolveTableOperation(connection, query);
     }

     if (HeaderUtils.isMissing(operationName)) {
       return new DefaultOperation();
     }

     if (CommonUtils.startsWith(operationName, "sys", true)) {
       return resolveSystemOperation(operationName);
     }

     return resolveStoredProcedure(connection, operationName);
   }

   private Operation resolveTableOperation(ConfigSource parameters, SqlStatement query)
     throws EngineException
   {
     StatementType statementType = query.getType();
     TableName table = query.getTarget().getTableName();
     TableSettings tableProperties = ClientFactory.getTableInfo(parameters, table.getCatalog(), table.getSchema(), table.getTable(), true, false);

     if (statementType == StatementType.SELECT)
       return new S3ObjectsProcessor();
     if ((statementType == StatementType.INSERT) && (CommonUtils.toBoolean(tableProperties.getProperty("IsInsertable"), false)))
       return new InsertObjectsOperation();
     if ((statementType == StatementType.DELETE) && (CommonUtils.toBoolean(tableProperties.getProperty("IsDeletable"), false)))
       return new DeleteObjectsOperation();
     throw ErrorFactory.create("'{0}' is not supported by this table", ClientFactory.getStatementName(statementType));
   }

   private Operation resolveSystemOperation(String operationName)
     throws EngineException
   {
     if (CommonUtils.equalsIgnoreCase(operationName, "sys_schemas"))
       return new BucketLister();
     if (CommonUtils.equalsIgnoreCase(operationName, "sys_tables"))
       return new TablesLister();
     if (CommonUtils.equalsIgnoreCase(operationName, "sys_tablecolumns"))
       return new TableColumnsLister();
     throw ErrorFactory.create("{0} operation is not supported.", operationName);
   }

   private Operation resolveStoredProcedure(ConfigSource parameters, String operationName)
     throws EngineException
   {
     if (CommonUtils.equalsIgnoreCase(operationName, "TestConnection"))
       return new TestConnectionOperation();
     if (CommonUtils.equalsIgnoreCase(operationName, "DownloadObjects"))
       return new ObjectDownloadOperation();
     if (CommonUtils.equalsIgnoreCase(operationName, "GeneratePresignedURL"))
       return new UrlAttributeHandler();
     if (CommonUtils.equalsIgnoreCase(operationName, "GetCallerIdentity"))
       return new GetCallerIdentityOperation();
     if (CommonUtils.equalsIgnoreCase(operationName, "GetObjectACL"))
       return new GetObjectAclOperation();
     if (CommonUtils.equalsIgnoreCase(operationName, "PutObjectAcl"))
       return new PutAclOperation("ObjectACLs");
     if (CommonUtils.equalsIgnoreCase(operationName, "PutBucketAcl"))
       return new PutAclOperation("BucketACLs");
     if (CommonUtils.equalsIgnoreCase(operationName, "MoveObject"))
       return new MoveObjectOperation();
     if (CommonUtils.equalsIgnoreCase(operationName, "CreateBucket")) {
       parameters.requirePermission(2, "CreateBucket");
       return new CreateBucketOperation();
     }
     if (CommonUtils.equalsIgnoreCase(operationName, "DeleteBucket")) {
       parameters.requirePermission(16, "DeleteBucket");
       return new DeleteBucketOperation();
     }
     if (CommonUtils.equalsIgnoreCase(operationName, "DeleteObject")) {
       parameters.requirePermission(16, "DeleteObject");
       return new DeleteObjectOperation();
     }
     if (CommonUtils.equalsIgnoreCase(operationName, "CopyObject")) {
       parameters.requirePermission(2, "CopyObject");
       return new CopyObjectOperation();
     }
     if (CommonUtils.equalsIgnoreCase(operationName, "UploadObject")) {
       parameters.requirePermission(2, "UploadObject");
       return new UploadObjectOperation();
     }

     throw ErrorFactory.create("{0} operation is not supported.", operationName);
   }
 }
