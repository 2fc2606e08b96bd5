/*
 * Stores two values in the "interest" shared preferences: the last news response as JSON text and
 * the mc string. Reads never throw; they fall back to empty values.
 */
package com.brivanix.wificlient.interest;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last news response, shown at once next time, and the server's mc, sent with the next
 * request.
 */
public final class InterestPreference {
    private final SharedPreferences prefs;

    public InterestPreference(Context context) {
        prefs = context.getSharedPreferences("interest", Context.MODE_PRIVATE);
    }

    public void saveResponse(JSONObject response) {
        // apply writes in the background, so a read right after sees the new value in memory.
        prefs.edit().putString("response", response.toString()).apply();
    }

    public JSONObject getResponse() {
        try {
            // With nothing saved the default "{}" parses to an empty object; unparsable text also
            // gives an empty object.
            return new JSONObject(prefs.getString("response", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void saveMc(String mc) {
        prefs.edit().putString("mc", mc).apply();
    }

    /**
     * Returns the saved mc, or an empty string when none is saved.
     */
    public String getMc() {
        return prefs.getString("mc", "");
    }
}
