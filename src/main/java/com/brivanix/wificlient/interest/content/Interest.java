/*
 * Turns the response's item array into news objects, resolving each item's source through the user
 * map.
 */
package com.brivanix.wificlient.interest.content;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One news item: type 2 is a video, others are articles.
 */
public class Interest implements Serializable {
    public int type;
    public String url;
    public String title;
    public String source;
    public String imageUrl;

    /**
     * A null array gives an empty list. Missing keys fall back to 0 or empty text, so an item
     * without "t" counts as an article.
     */
    public static List<Interest> parseList(JSONArray array, Map<String, InterestUser> users) {
        List<Interest> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            Interest interest = new Interest();
            interest.type = item.optInt("t");
            interest.url = item.optString("url");
            interest.title = item.optString("title");
            interest.imageUrl = item.optString("img");
            // users must already hold this response's users, from UserInfoParser, for the lookup
            // to hit.
            InterestUser user = users.get(item.optString("uid"));
            // the source is the user who posted it, when known
            interest.source = user != null ? user.displayName : item.optString("src");
            list.add(interest);
        }
        return list;
    }
}
