/*
 * Holds one media entry parsed from JSON. Gson maps short keys such as "n" and "u" to readable
 * fields, and fromJson turns an org.json object into an instance through its string form. getType
 * reports the category as one of the codes in dType.
 */
package com.brivanix.wificlient.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.StringReader;

import org.json.JSONObject;

public class MediaItem implements Typed {
    @SerializedName("n")
    public String name;
    @SerializedName("u")
    public String url;
    @SerializedName("p")
    public String playPath;
    @SerializedName("s")
    public long size;
    @SerializedName("c")
    public String category; //"video", "audio", "image"
    @SerializedName("desc")
    public String description;
    @SerializedName("cc")
    public int contentCount;
    @SerializedName("du")
    public long duration;
    @SerializedName("pln")
    public int playLength;
    @SerializedName("tu")
    public String thumbUrl;
    @SerializedName("gif")
    public String gifUrl;
    @SerializedName("nick")
    public String nickname;
    @SerializedName("avurl")
    public String avatarUrl;
    @SerializedName("uid")
    public String userId;
    @SerializedName("sc")
    public int shareCount;
    @SerializedName("is_videoclip")
    public boolean isVideoClip;
    @SerializedName("dst")
    public String destination;

    public MediaItem() {
    }
    /**
     * The JSONObject is written out as a string and parsed again with Gson, so only the keys named
     * in the annotations fill fields.
     */
    public static MediaItem fromJson(JSONObject json) {
        Gson gson = new Gson();
        String jsonStr = json.toString();
        return jsonStr == null ? null : gson.fromJson(new StringReader(jsonStr), MediaItem.class);
    }
    @Override
    public final int getType() {
        // TextUtils.equals treats null safely, so a missing or unknown category such as "doc"
        // gives OTHERS; "audio" gives MUSIC.
        return TextUtils.equals("video", category) ?
                dType.VIDEO :
                (TextUtils.equals("audio", category) ?
                        dType.MUSIC :
                        (TextUtils.equals("image", category) ?
                                dType.IMAGE : dType.OTHERS));
    }
    /**
     * The four codes getType returns; each category maps to exactly one.
     */
    public static class dType {
        public static final int MUSIC = 947;
        public static final int IMAGE = 908;
        public static final int VIDEO = 78;
        public static final int OTHERS = 303;
    }
}
