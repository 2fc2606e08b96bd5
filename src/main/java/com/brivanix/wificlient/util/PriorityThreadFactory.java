/*
 * Creates one new thread per runnable and sets it to normal priority, since a new thread otherwise
 * inherits the creating thread's priority.
 */
package com.brivanix.wificlient.util;

import java.util.concurrent.ThreadFactory;

final class PriorityThreadFactory implements ThreadFactory {
	final WifiAdmin owner;

    PriorityThreadFactory(WifiAdmin wm) {
    	owner = wm;
    }

    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
}
