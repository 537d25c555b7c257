package GarleDex;

/** Receives the events a component fires: the event's name, its values and the object it concerns. */
public interface EventSink {
	void fire(String event, RequestParams data, Object source);
}
