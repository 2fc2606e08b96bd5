/*
 * Holds one user read from a JSON object with short keys. optString and optInt give an empty
 * string and 0 for missing keys, and a follower count of 0 is then replaced by
 * InterestUtils.nextId.
 */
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

    public InterestUser(final JSONObject json) {
        this.uid = json.optString("uid");
        this.displayName = json.optString("dn");
        this.followers = json.optInt("frs");
        this.signature = json.optString("sg");
        this.avatarUrl = json.optString("avurl");
        // a missing follower count is replaced by a random one
        if (this.followers == 0) {
            this.followers = InterestUtils.nextId();
        }
    }

}
