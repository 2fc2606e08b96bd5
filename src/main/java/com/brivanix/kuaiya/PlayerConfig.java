/*
 * Mutable options set field by field; speed starts at 1, normal rate, and everything else at Java
 * defaults: type 0, nulls, false.
 */
package com.brivanix.kuaiya;

import java.util.Map;

/**
 * What VideoPlayerEngine plays and how: type 0 the ijk player, 1 MPlayer, 2 the second native
 * player.
 */
public final class PlayerConfig {
    public int type;
    public String url;
    public boolean looping;
    public boolean hardwareDecode;
    public Map<String, String> headers;
    public float speed = 1;
    public long seekAtStart;
}
