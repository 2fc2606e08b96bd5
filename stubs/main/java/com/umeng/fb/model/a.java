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

public class a {
    public interface c {
        // the user replies just sent
        void a(List<Reply> sent);

        // the new developer replies
        void b(List<com.umeng.fb.model.c> received);
    }

    private final SharedPreferences prefs;

    public a(Context context) {
        prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
    }

    public static void addDeveloperReply(Context context, String text) {
        new a(context).append("incoming", new com.umeng.fb.model.c(text, System.currentTimeMillis()));
    }

    // the replies in order
    public synchronized List<Reply> a() {
        return read("replies");
    }

    // adds a user reply
    public synchronized void b(String text) {
        append("replies", new Reply(text, System.currentTimeMillis(), false));
    }

    // syncs with the service
    public synchronized void a(c listener) {
        List<Reply> replies = read("replies");
        List<Reply> sent = new ArrayList<>();
        for (Reply reply : replies) {
            if (!reply.sent) {
                reply.sent = true;
                sent.add(reply);
            }
        }
        List<com.umeng.fb.model.c> received = new ArrayList<>();
        for (Reply reply : read("incoming")) {
            received.add((com.umeng.fb.model.c) reply);
        }
        replies.addAll(received);
        write("replies", replies);
        write("incoming", new ArrayList<Reply>());
        if (listener != null) {
            listener.a(sent);
            listener.b(received);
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
                        ? new com.umeng.fb.model.c(o.getString("text"), o.getLong("time"))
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
                        .put("sent", reply.sent).put("dev", reply instanceof com.umeng.fb.model.c));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString(key, array.toString()).commit();
    }
}
