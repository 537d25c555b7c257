package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class RequestBatchTest {
	@Test
	void drainGivesTheAddedParamsOnceInOrder() throws Exception {
		RequestBatch batch = new RequestBatch();
		RequestParams first = new OptimizedRequestParams();
		RequestParams second = new OptimizedRequestParams();
		batch.add(first);
		batch.add(second);
		assertEquals(List.of(first, second), batch.drainItems());
		assertTrue(batch.drainItems().isEmpty());
	}
}
