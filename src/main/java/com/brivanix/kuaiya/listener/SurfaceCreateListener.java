/*
 * One-method callback that receives the uptime as a long.
 */
package com.brivanix.kuaiya.listener;

/**
 * Surface创建完成通知
 */
public interface SurfaceCreateListener {
    void onSurfaceCreateComplete(long uptime);
}
