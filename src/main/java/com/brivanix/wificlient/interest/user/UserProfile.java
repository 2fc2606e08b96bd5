/*
 * Converts lists of user profiles to and from JSON arrays of objects with "id", "name" and
 * "avatar" keys. toJsonArray builds one object per profile through toJson, and fromJsonArray reads
 * each object back with optString. Identity rests on userId alone, so equals and hashCode ignore
 * name and avatar.
 */
package com.brivanix.wificlient.interest.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfile {
    private String userId;
    private String userName;
    private String avatarUrl;

    public final String getUserName() {
        return userName;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * A JSONException from put is only printed, and the partly filled object is still returned.
     */
    private JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", userId);
            jsonObject.put("name", userName);
            jsonObject.put("avatar", avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONArray toJsonArray(final List<UserProfile> l) {
        JSONArray array = new JSONArray();
        for (UserProfile item : l) {
            array.put(item.toJson());
        }
        return array;
    }

    /**
     * optString gives an empty string for a missing key, so {"id":"7"} becomes a profile with id
     * "7" and empty name and avatar.
     */
    public static List<UserProfile> fromJsonArray(JSONArray array) {
        List<UserProfile> l = new ArrayList<>();
        for (int i = 0; i < array.length(); i+=1) {
            JSONObject jo = array.optJSONObject(i);
            UserProfile item = new UserProfile();
            item.userId = jo.optString("id");
            item.userName = jo.optString("name");
            item.avatarUrl = jo.optString("avatar");
            l.add(item);
        }
        return l;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserProfile that = (UserProfile) o;

        // Two profiles whose ids are both null count as equal; this matches hashCode, which also
        // uses userId only.
        return userId != null ? userId.equals(that.userId) : that.userId == null;
    }

    @Override
    public final int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }
}
