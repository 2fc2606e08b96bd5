// Stand-in for the feedback service's conversation (the service can't be had here). It is kept on
// the device, so a new agent sees it. A sync marks pending user replies as sent and hands over the
// developer replies that only a test's or a run's own call (addDeveloperReply) has added.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    public interface SyncListener {
        // the user replies just sent
        void onSendUserReply(List<Reply> sent);

        // the new developer replies
        void onReceiveDevReply(List<DevReply> received);
    }

    private final SharedPreferences prefs;

    public Conversation(Context context) {
        prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
    }

    public static void addDeveloperReply(Context context, String text) {
        new Conversation(context).append("incoming", new DevReply(text, System.currentTimeMillis()));
    }

    // the replies in order
    public synchronized List<Reply> getReplyList() {
        return read("replies");
    }

    // adds a user reply
    public synchronized void addUserReply(String text) {
        append("replies", new Reply(text, System.currentTimeMillis(), false));
    }

    // syncs with the service
    public synchronized void sync(SyncListener listener) {
        List<Reply> replies = read("replies");
        List<Reply> sent = new ArrayList<>();
        for (Reply reply : replies) {
            if (!reply.sent) {
                reply.sent = true;
                sent.add(reply);
            }
        }
        List<DevReply> received = new ArrayList<>();
        for (Reply reply : read("incoming")) {
            received.add((DevReply) reply);
        }
        replies.addAll(received);
        write("replies", replies);
        write("incoming", new ArrayList<Reply>());
        if (listener != null) {
            listener.onSendUserReply(sent);
            listener.onReceiveDevReply(received);
        }
    }

    private void append(String key, Reply reply) {
        List<Reply> list = read(key);
        list.add(reply);
        write(key, list);
    }

    private List<Reply> read(String key) {
        List<Reply> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int n = 0; n < array.length(); n++) {
                JSONObject o = array.getJSONObject(n);
                list.add(o.optBoolean("dev")
                        ? new DevReply(o.getString("text"), o.getLong("time"))
                        : new Reply(o.getString("text"), o.getLong("time"), o.optBoolean("sent")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void write(String key, List<Reply> list) {
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : list) {
                array.put(new JSONObject().put("text", reply.text).put("time", reply.time)
                        .put("sent", reply.sent).put("dev", reply instanceof DevReply));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString(key, array.toString()).commit();
    }
}
