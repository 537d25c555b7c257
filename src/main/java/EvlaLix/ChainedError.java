package EvlaLix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChainedError extends AuthException {
	// Entries in the stack trace. Last is most recent, first is oldest.
	private ArrayList<MessageBuilder> entries = new ArrayList<MessageBuilder>();
	private String overrideMessage = null;
	private ErrorCategory category = null;
	private boolean loggable = true;

	/** Initializes a new error given the most recent `entry` in the chain */
	public ChainedError(MessageBuilder entry) {
		// Concatenating with "" makes the message text a string even when `getText` yields a
		// non-string or null value.
		super("" + entry.getText(), entry.getDetail());
		entries.add(entry);
	}

	public ChainedError(MessageKey key, int detail, String message) {
		this(new MessageBuilder(key, detail, message, MessageBuilder.callerInfo(1)));
	}

	/** Initializes a new error given the most recent `entry` in the chain and an associated
	exception as `cause`. */
	private ChainedError(MessageBuilder entry, Throwable cause) {
		super("" + entry.getText(), entry.getDetail(), cause);
		entries.add(entry);
	}

	/*--- Attributes ---*/

	private String detailMessage() {
		// A non-empty override wins; otherwise the message is the detail of the newest entry.
		if (!StringUtil.isEmpty(overrideMessage))
			return overrideMessage;
		return lastEntry().getDetail();
	}

	@Override
	public String getMessage() {
		return detailMessage();
	}

	/** Gets the error code */
	public int getCode() {
		// Returns the newest non-zero code. If every entry's code is 0, the newest entry's text is
		// returned instead.
		for (int i = entries.size() - 1; i >= 0; i--) {
			int code = entries.get(i).getCode();
			if (code != 0)
				return code;
		}
		return lastEntry().getText();
	}

	/** Gets the stack trace's error category */
	public ErrorCategory getCategory() {
		return category;
	}

	/** Changes the stack trace's error category */
	public ChainedError setCategory(ErrorCategory newCategory) {
		category = newCategory;
		return this;
	}

	/** Gets whether the stack trace may be logged */
	public boolean isLoggable() {
		return loggable;
	}

	/** Changes whether the stack trace may be logged */
	public ChainedError setLoggable(boolean value) {
		loggable = value;
		return this;
	}

	/** Looks for the parameter `name` in the stack trace starting from the most recent entry */
	public String findParam(String name) {
		for (int i = entries.size() - 1; i >= 0; i--) {
			String value = entries.get(i).findParam(name);
			if (value != null)
				return value;
		}
		return null;
	}

	/** Iterates over all entries in the trace forwards (older to newer) */
	public Iterable<MessageBuilder> getEntries() {
		return entries;
	}

	/** Iterates over all entries in the trace backwards (newer to older) */
	public Iterable<MessageBuilder> entriesReversed() {
		return new ReverseIterable<MessageBuilder>(entries);
	}

	/** Writes the stack trace out using a `writer` from newest to oldest */
	public void writeTo(MessageWriter writer) throws Exception {
		writer.writeHeader(detailMessage());

		for (MessageBuilder entry: entriesReversed()) {
			writer.writeEntry(entry.getKey().toString(), entry.getText(), entry.getDetail(),
				entry.getValues(), entry.getSource());
		}		
	}

	public MessageBuilder lastEntry() {
		// The constructors always add one entry, so the list is never empty here.
		return entries.get(entries.size() - 1);
	}

	/*--- Methods ---*/

	/** Appends a new `entry` to an error trace */
	public static ChainedError append(ChainedError error, MessageBuilder entry) {
		// Mutates and returns the same instance, so every holder of `error` sees the appended
		// entry.
		error.entries.add(entry);
		return error;
	}

	/** Appends a new chained error having the specified most recent `entry` to `cause` */
	public static ChainedError wrap(Throwable cause, MessageBuilder entry) {
		// Wrapping a chained error only extends its trace. The existing message, cause and
		// category are kept and no new category is assigned.
		if (cause instanceof ChainedError)
			return append((ChainedError) cause, entry);

		ChainedError error = new ChainedError(entry, cause);

		// Only the first matching exception type sets the category. Other causes leave it null.
		if (cause instanceof RetryableException)
			error.setCategory(new ErrorCategory.RetryableCategory());
		else if (cause instanceof ConnectionException)
			error.setCategory(new ErrorCategory.ConnectionCategory());
		else if (cause instanceof ServerException)
			error.setCategory(new ErrorCategory.ServerCategory());
		else if (cause instanceof ApiException) {
			ApiException api = (ApiException) cause;
			ErrorCategory.ApiCategory apiCategory = new ErrorCategory.ApiCategory();
			apiCategory.reason = api.getReason();
			apiCategory.name = api.getName();
			apiCategory.code = api.getCode();
			error.setCategory(apiCategory);
		}

		return error;
	}

	/** Appends a chained error from a fluent error `builder` to `cause` */
	public static ChainedError wrap(Throwable cause, MessageBuilder.Builder builder) {
		return wrap(cause, builder.build());
	}

	/** Writes the error trace to `sink` if it accepts it */
	public void logTo(LogSink sink, LogTarget target) {
		if (sink == null || !sink.isEnabled(1, target))
			return;
		sink.write(1, target, describe(false));
	}

	/**
	 * Gets the error trace as a string
	 * @param first Truncate the error trace to just the most recent entry
	 */
	public String describe(boolean first) {
		StringBuilder builder = new StringBuilder();
		if (first) {
			lastEntry().writeTo(builder, false);
		}
		else {
			// Newest first, with CRLF between entries but none after the last.
			for (int i = entries.size() - 1; i >= 0; i--) {
				if (i < entries.size() - 1)
					builder.append("\r\n");
				entries.get(i).writeTo(builder, true);
			}
		}
		return builder.toString();
	}

	/** Gets the stack trace as a string */
	@Override
	public String toString() {
		return describe(true);
	}

	/**
	 * Iterator state lives in this object, so `iterator()` returns a fresh copy starting at the
	 * end each time. Iterating the wrapper itself directly would consume it once.
	 */
	static class ReverseIterable<T> implements Iterable<T>, Iterator<T> {
		private final List<T> items;
		private int position;

		public ReverseIterable(List<T> items) {
			this.items = items;
			// Set once from the list's size at construction; entries added afterwards are not
			// visited by this iterator.
			position = items.size() - 1;
		}

		@Override
		public Iterator<T> iterator() {
			return copy();
		}

		@Override
		public boolean hasNext() {
			return position >= 0;
		}

		@Override
		public T next() {
			T obj = items.get(position);
			position--;
			return obj;
		}

		private ReverseIterable<T> copy() {
			return new ReverseIterable<T>(items);
		}
	}
}
