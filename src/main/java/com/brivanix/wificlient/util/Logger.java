/*
 * Thin wrappers over android.util.Log that keep the caller's tag and prefix each message with the
 * calling thread's name and id; a thread named worker with id 12 gives "[worker-12]".
 */
package com.brivanix.wificlient.util;

import android.util.Log;

public final class Logger {
    
    public static String getPrefix() {
    	return "["+Thread.currentThread().getName() + "-" + Thread.currentThread().getId()+"]";
    }
    
    public static void error(String tag, String msg) {
    	Log.e(tag, getPrefix()+msg);
    }
    public static void warn(String tag, String msg) {
    	Log.w(tag, getPrefix()+msg);
    }
    public static void info(String tag, String msg) {
    	Log.i(tag, getPrefix()+msg);
    }
    public static void debug(String tag, String msg) {
    	Log.d(tag, getPrefix()+msg);
    }
    
}
