package EvlaLix;

/** Listens to progress events and takes some action */
public interface ProgressListener {
	/** Reports a progress event */
	void report(int percent, String message);
}
