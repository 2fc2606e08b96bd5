// Stand-in for the feedback service's reply from the developers.
package com.umeng.fb.model;

public class c extends Reply {
    c(String text, long time) {
        super(text, time, true);
    }
}
