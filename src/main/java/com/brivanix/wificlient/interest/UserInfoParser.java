/*
 * Builds a uid-to-user map from a response so news items can look up who posted them.
 */
package com.brivanix.wificlient.interest;

import com.brivanix.wificlient.interest.content.InterestUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the "users" of a news response, by uid.
 */
public final class UserInfoParser {
    public static Map<String, InterestUser> parse(JSONObject response) {
        Map<String, InterestUser> users = new HashMap<>();
        JSONArray array = response.optJSONArray("users");
        // A missing "users" array gives an empty map; a repeated uid keeps the later user.
        for (int i = 0; array != null && i < array.length(); i++) {
            InterestUser user = new InterestUser(array.optJSONObject(i));
            users.put(user.uid, user);
        }
        return users;
    }
}
