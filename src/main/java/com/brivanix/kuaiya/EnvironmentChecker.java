package com.brivanix.kuaiya;

import android.content.Context;

/**
 * Returns whether the check passes for the given context.
 */
public interface EnvironmentChecker {
    boolean check(Context context);
}
