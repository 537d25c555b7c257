package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class JsonResponseTest {
	@Test
	void writesTheSelectedColumnsOfEachRowEscaped() throws Exception {
		ScriptContext context = new ScriptContext(null, SqlParser.parse("SELECT Key AS K, Note FROM Buckets", List.of()), "GET", null, null, new RequestParams());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		context.feedStream = out;
		RequestParams first = new RequestParams();
		first.set("Key", "a\"b</c>\t");
		first.set("Other", "left out");
		RequestParams second = new RequestParams();
		second.set("key", "x");
		second.set("Note", "\u2028");

		JsonResponse json = new JsonResponse();
		json.writeHeader(context);
		json.writeResult(context, first);
		json.writeResult(context, second);
		assertEquals("{\"items\":[{\"K\":\"a\\\"b<\\/c>\\t\",\"Note\":null},\n{\"K\":\"x\",\"Note\":\"\\u2028\"}",
				new String(out.toByteArray(), StandardCharsets.UTF_8));
	}
}
