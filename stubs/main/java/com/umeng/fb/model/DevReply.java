// Stand-in for the feedback service's reply from the developers.
package com.umeng.fb.model;

public class DevReply extends Reply {
    DevReply(String text, long time) {
        super(text, time, true);
    }
}
