/*
 * Lets an object report an integer type code, as MediaItem does.
 */
package com.brivanix.wificlient.model;

public interface Typed {
    public int getType();
}
