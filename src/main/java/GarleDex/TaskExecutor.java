package GarleDex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs transfer items on a fixed number of threads and tells the listener how each ends.
 */
public class TaskExecutor implements TransferTask {
	private final TransferListener listener;
	private final ExecutorService threads;
	private boolean daemon;

	public TaskExecutor(TransferListener listener, int threadCount) {
		this.listener = listener;
		// threads are made on first use, so setDaemon before the first submit applies to all
		int size = Math.max(1, threadCount);
		this.threads = new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
			Thread t = new Thread(r, "TaskExecutor");
			t.setDaemon(daemon);
			return t;
		}) {
			// runs once the pool has shut down and its last item has ended
			@Override
			protected void terminated() {
				listener.onTaskFinished(TaskExecutor.this);
			}
		};
		listener.onTaskStarted(this);
	}

	public void setDaemon(boolean daemon) {
		this.daemon = daemon;
	}

	public void submit(TransferEvent item) {
		threads.execute(() -> {
			listener.onItemStarted(this, item);
			try {
				item.run(this);
				listener.onItemCompleted(this, item);
			} catch (Exception e) {
				listener.onItemFailed(this, item, e);
			}
		});
	}

	/** Lets the submitted items end and takes no more. */
	public void shutdown() {
		threads.shutdown();
	}
}
