/*
 * Checks that media items and user profiles are read from JSON: media items use short keys, while
 * profiles use full keys. A media item's type comes from its "c" value. Profiles are read from an
 * array, written back to one and read again to show nothing is lost.
 */
package com.brivanix.wificlient.model;

import static org.junit.Assert.assertEquals;

import com.brivanix.wificlient.interest.user.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    @Test
    public void mediaItemsAndUserProfilesReadFromJson() throws Exception {
        MediaItem clip = MediaItem.fromJson(new JSONObject("{\"n\":\"Clip\",\"c\":\"video\",\"du\":5000,\"is_videoclip\":true,\"tu\":\"/t.png\"}"));
        assertEquals("Clip", clip.name);
        assertEquals(5000, clip.duration);
        assertEquals("/t.png", clip.thumbUrl);
        assertEquals(MediaItem.dType.VIDEO, clip.getType());
        assertEquals(MediaItem.dType.MUSIC, MediaItem.fromJson(new JSONObject("{\"c\":\"audio\"}")).getType());
        assertEquals(MediaItem.dType.IMAGE, MediaItem.fromJson(new JSONObject("{\"c\":\"image\"}")).getType());
        // Matching of "c" is case-sensitive, so "Video" with a capital letter falls through to
        // OTHERS rather than VIDEO.
        assertEquals(MediaItem.dType.OTHERS, MediaItem.fromJson(new JSONObject("{\"c\":\"Video\"}")).getType());

        JSONArray users = new JSONArray("[{\"id\":\"1\",\"name\":\"Ann\",\"avatar\":\"a.png\"},{\"id\":\"2\",\"name\":\"Bo\"}]");
        List<UserProfile> profiles = UserProfile.fromJsonArray(users);
        assertEquals("Ann", profiles.get(0).getUserName());
        // The second profile has no "avatar" key, and its avatar URL reads as an empty string
        // rather than null.
        assertEquals("", profiles.get(1).getAvatarUrl());
        List<UserProfile> back = UserProfile.fromJsonArray(UserProfile.toJsonArray(profiles));
        // The round trip compares whole lists, so it relies on UserProfile equality; the check
        // after it shows that the written array keeps the avatar.
        assertEquals(profiles, back);
        assertEquals("a.png", back.get(0).getAvatarUrl());
    }
}
