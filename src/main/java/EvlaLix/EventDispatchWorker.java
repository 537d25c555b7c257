package EvlaLix;

import java.util.ArrayList;

/**
 * Reads events from an internal queue and dispatches them while a session
 * is present and data events are enabled.
 */
class EventDispatchWorker implements Runnable {

	private ConnectionManager2 connection;
	private ArrayList<DataEvent> queue = null;
	public volatile boolean stopRequested = false;

	/**
	 * Constructor.
	 * 
	 * @param connection is an instance of the connection that spawned this worker.
	 * @param queue is a buffer containing the list of pending events.
	 */
	public EventDispatchWorker(ConnectionManager2 connection, ArrayList<DataEvent> queue) {
		this.connection = connection;
		this.queue = queue;
	}

	/** {@inheritDoc} */
	public void run() {
		int idle = 0;

		// Stops on request, or after 20 consecutive empty polls of about 100 ms each. Time spent
		// waiting for a session or for events to be enabled does not count as idle.
		while (!stopRequested && idle < 20) {
			DataEvent ce = null;

			// Wait while there is no session or data events are disabled
			if (connection.getSession() == null || !Features.isEnabled(55))
				try {
					Thread.sleep(500);
				} catch (Exception ee) {
					// An interrupt or other failure while sleeping ends the worker for good.
					ErrorLog.log(ee);
					return;
				}
			else {
				synchronized (queue) {
					if (queue.size() > 0) {
						// The oldest event is taken first under the queue lock. It is dispatched
						// after the lock is released, so producers are not held up during
						// dispatch.
						ce = (DataEvent) queue.get(0);
						queue.remove(0);
					} else {
						idle++;
						Monitors.waitOn(queue, 100);
					}

					Monitors.signal(queue);
				}

				// Execute events
				if (ce != null) {
					idle = 0;
					dispatchEvent(ce);
				}
			}
		}
	}

	/**
	 * Dispatches the data event.
	 * 
	 * @param de the data event to be dispatched.
	 */
	public void dispatchEvent(DataEvent de) {
		// Construct the call to the event to be dispatched
		try {
			connection.createRequest(null, null, null, de.origin, 8).invoke(de.name, de.data == null ? null : new EventData(de.data), de.action,
						de.oldData == null ? null : new EventData(de.oldData), de.newData == null ? null : new EventData(de.newData));
		} catch (Throwable ee) {
			// if error, execute the default exception event
			if (!PropertyUtils.isEmpty(ConnectionManager2.productName)
					&& !de.name.toLowerCase().equals(ConnectionManager2.productName.toLowerCase())) {
				DataItem mdc = new DataItem();
				mdc.put("message", "Exception caused when trying to execute the event " + de.name + ".\n" + ErrorText.describe(ee));
				mdc.put("script", de.name);
				mdc.put("type", "error");
				mdc.put("timestamp", Timestamps.now());
				de = new DataEvent(ConnectionManager2.productName, mdc, null, null, null);
				synchronized (queue) {
					queue.add(de);
					Monitors.signal(queue);
				}
			}
		}
	}

}
