/*
 * Adds no members; implementers provide exactly the EventSink methods.
 */
package com.brivanix.kuaiya.listener;

public interface ExtendedEventSink extends EventSink {
}
