package com.brivanix.kuaiya.listener;

/**
 * A event sink interface for event notifying
 *
 */
public interface EventSink {

	/**
	 * notify any event
	 */
	void onEvent(Object... args);

	/**
	 * notify the event start
	 */
	void onStart();

	/**
	 * notify the event stop
	 */
	void onStop();

	/**
	 * notify the event finish
	 */
	void onFinish();

	/**
	 * notify some message
	 */
	void onMessage(String msg);
}
