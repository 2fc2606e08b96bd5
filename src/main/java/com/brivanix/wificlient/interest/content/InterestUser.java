package com.brivanix.wificlient.interest.content;

import org.json.JSONObject;

import com.brivanix.wificlient.interest.InterestUtils;

public final class InterestUser {

    public String uid;
    public String displayName;
    public int followers;
    public String signature;
    public String avatarUrl;

    public InterestUser() {
    }

    /**
     * optString gives an empty string for a missing key. optInt gives 0 for a missing or
     * non-numeric "frs".
     */
    public InterestUser(final JSONObject paramJSONObject) {
        this.uid = paramJSONObject.optString("uid");
        this.displayName = paramJSONObject.optString("dn");
        this.followers = paramJSONObject.optInt("frs");
        this.signature = paramJSONObject.optString("sg");
        this.avatarUrl = paramJSONObject.optString("avurl");
        // a missing follower count is replaced by a random one
        if (this.followers == 0) {
            // Any 0, including a real count of 0, becomes a value from 9999 to 10498.
            this.followers = InterestUtils.nextId();
        }
    }

}
