/*
 * Looks up fixed English texts about DynamoDB operations in a table of Japanese equivalents, and
 * builds Message objects from those texts. The table is filled once in the constructor and only
 * read after that. translate swaps a text for its table entry, or returns it unchanged when there
 * is none. Both static helpers pass the shared instance to MessageBuilder.Builder.format as the
 * message source, and they differ only in whether flags are set.
 */
package EvlaLix;

import java.util.Hashtable;

public class DynamoDbMessages implements MessageSource {
    
    /**
     * Created when the class loads; the static helpers always use this instance, not a new one.
     */
    public static DynamoDbMessages instance = new DynamoDbMessages();
    
    /**
     * Keys are the exact English texts, placeholders such as {0} included, so a lookup matches
     * only identical text, with no trimming or case folding.
     */
    private Hashtable<String, String> messages = new Hashtable<>();
    
    /**
     * Protected, so subclasses can build on it, and each object made fills its own copy of the
     * table.
     */
    protected DynamoDbMessages() {
        
        messages.put("SELECT statement was not specified.", "SELECTステートメントが指定されていません。");
        messages.put("No items found.", "項目が見つかりませんでした。");
        messages.put("You must input an equal number of AttributeDefinitions_AttributeName and AttributeDefinitions_AttributeType.", "attributedefinitions_attributenameとattributedefinitions_attributetypeの同数を入力する必要があります。");
        messages.put("An equal number of inputs for each of the GlobalSecondaryIndexes must be specified.", "各GlobalSecondaryIndexesに対して同数の入力を指定する必要があります。");
        messages.put("At least one primary key must be specified and no more than two can be specified. If more keys are needed, insert them as GlobalSecondaryIndexes or LocalSecondaryIndexes.", "1個以上のプライマリキーを指定する必要がありますが、2個以上のプライマリキーを指定できません。2個以上のキーが必要な場合は、GlobalSecondaryIndexesまたはLocalSecondaryIndexesとしてご入力ください。");
        messages.put("An equal number of primary attribute names and key types must be specified.", "プライマリ属性名とキー型の同数を指定する必要があります。");
        messages.put("An equal number of inputs for each of the LocalSecondaryIndexes must be specified.", "各LocalSecondaryIndexesに対して同数の入力を指定する必要があります。");
        // The {0} placeholder stays in both key and value, so the argument can still be put in
        // after lookup.
        messages.put("The input value type of {0} is invalid. Only the value types of B, BS, S, SS, N, and NS are available.", "入力した{0}の値型は無効です。B、BS、S、SS、N、NSの値型だけが利用可能です。");
        messages.put("At least one attribute must be specified. A value and value type must be specified for each input attribute.", "1つ以上の属性を指定する必要があります。入力した各属性に対する値と値型を指定する必要があります。");
        messages.put("A value and value type must be specified for each input ExclusiveStartKey.", "入力した各exclusivestartkeyに対する値と値型を指定する必要があります。");
        messages.put("Both ReadCapacityUnits and WriteCapacityUnits must be specified in order to update Provisioned Throughput for the table.", "テーブル用のProvisioned Throughputを更新するには、ReadCapacityUnitsとWriteCapacityUnitsの両方を指定する必要があります。");
        messages.put("This operation is not supported for the GAE platform.", "この動作はGAEプラットフォームでサポートされていません。");
        messages.put("Invalid sort option", "無効なソートオプション。");
        messages.put("Sort option cannot be inverted", "ソートオプションを反転できません。");
        messages.put("The number of input parameter names (param_name) must match the number of parameter values (param_value)", "パラメーター名（param_name）のエントリ数はパラメーター値（param_value）のエントリ数と同じでなければなりません。");
        messages.put("Unable to determine the name of the temporary table used to perform the batch operation.", "バッチ操作の実行に使用する一時テーブルの名前を特定できません。");
        messages.put("An Access Key must be specified.", "アクセスキーを指定する必要があります。");
        messages.put("A Secret Key must be specified.", "シークレットキーを指定する必要があります。");
        messages.put("Invalid JSON input for the column {0}. Input the array in JSON format with no child elements.", "列{0}のJSON入力が無効です。子要素を持たないJSON形式の配列を入力してください。");
        messages.put("Multiple values returned for a single-value column.", "単一値の列に対して複数の値が返されました。");
        messages.put("OR is not available: DynamoDB supports combining conditions with only the AND operator.", "OR演算子は使用できません。DynamoDBは、AND演算子を使用した条件の組み合わせだけをサポートします。");
        messages.put("An array column must be filtered by the CONTAINS or BETWEEN keyword.", "配列列は、CONTAINSまたはBETWEENキーワードによってフィルター処理する必要があります。");
        messages.put("No tables found. Please check your connection settings.", "テーブルがありません。接続設定を確認してください。");
        messages.put("The conditions for an update must use the = or IS operator. More advanced conditions are not supported by DynamoDB.", "更新の条件には、=またはIS演算子を使用する必要があります。DynamoDBは、これより高度な条件をサポートしていません。");
        messages.put("Unknown region [{0}], please select one of the following: [{1}].", "Unknown region [{0}], please select one of the following: [{1}].");
    }
    
    /**
     *  Translate the supplied text.
     *  text  The text to translate.
     *  returns The translated text.
     */
    @Override
    public String translate(String key, String text) {
    
        // Starting from the input means any path that does not find a translation returns the text
        // unchanged.
        String result = text;
        
        // Only the TEXT key triggers a lookup; any other key returns the text as given, and a null
        // key throws NullPointerException from equals.
        if (key.equals(MessageKeys.TEXT)) {

			// Hashtable.get throws NullPointerException for a null text, so callers must pass
			// non-null text when the key is TEXT.
			String translated = messages.get(text);

			// Example: "No items found." has an entry and returns its Japanese form, while "No
			// items found" without the period has none, so the original text is kept.
			if (!StringUtil.isNullOrEmpty(translated)) {

				result = translated;
			}
        }
        
        return result;
    }
    
    public static Message formatMessage(String message, Object... args) { 
            
        // Passes the shared instance, the raw message and the arguments to the builder, then wraps
        // the built result with MessageFactory.create.
        return MessageFactory.create(new MessageBuilder.Builder().format(instance, message, args).build());
    }
    
    public static Message formatMessageWithFlags(String message, Object... args) { 
        
        // Same path as formatMessage, except that the flag value 327683 is set on the builder
        // before build.
        return MessageFactory.create(new MessageBuilder.Builder().format(instance, message, args).flags(327683).build());
    }
    
}
