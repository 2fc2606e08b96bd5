/*
 * Shows the user's feedback conversation from the com.umeng.fb library as a chat list and lets the
 * user add replies. onCreate clears the new-feedback flag and copies the conversation's replies
 * into lists, which the adapter reads. It then starts a sync with a ConversationReplyListener and
 * wires the contact, back and send controls. If any step throws, the activity finishes. A
 * single-thread scheduled executor runs a ConversationSyncPoster after 1 second and then every 30
 * seconds until onDestroy shuts it down.
 */
package com.brivanix.wificlient.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivanix.wificlient.util.AppSettings;
import com.omniashare.wifishare.R;
import com.umeng.fb.ContactActivity;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ConversationActivity extends DmBaseActivity {
    /**
     * A copy of the conversation's reply list, rebuilt after each send; the adapter reads only
     * this list.
     */
    List<Reply> lists;
    private ListView replyListView;
    ReplyListAdapter adapter;

    private com.umeng.fb.model.Conversation.SyncListener listener;

    private com.umeng.fb.FeedbackAgent agent;

    com.umeng.fb.model.Conversation defaultConversation;

    EditText userReplyContentEdit;

    private ScheduledThreadPoolExecutor executor;

    private Handler mHandler;

    InputMethodManager imm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_activity_conversation);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 修改未读反馈图标状态及红点
        if (AppSettings.getInstance().hasNewFeedback()) {
            // Clearing the flag here is what hides the badge on AboutActivity when it resumes.
            AppSettings.getInstance().setHasNewFeedback(false);
        }
        try {
            agent = new com.umeng.fb.FeedbackAgent(this);
            defaultConversation = agent.getDefaultConversation();
            // 获取会话中的回复列表
            lists = new ArrayList<>(defaultConversation.getReplyList());
            replyListView = (ListView) findViewById(R.id.umeng_fb_reply_list);
            adapter = new ReplyListAdapter(this);
            replyListView.setAdapter(adapter);
            // Selecting the count, one past the last row, scrolls the list to its end on open.
            replyListView.setSelection(adapter.getCount());
            // 监听服务器端回复是否同步
            listener = new ConversationReplyListener(this);
            // 同步回复
            sync();

            View contactEntry = findViewById(R.id.umeng_fb_conversation_contact_entry);
            // 编辑联系方式切换到ContactActivity
            contactEntry.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setClass(ConversationActivity.this, ContactActivity.class);
                    startActivity(i);
                    // The slide animation is applied only above API level DONUT.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT) {
                        overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
                                R.anim.umeng_fb_slide_out_from_left);
                    }
                }
            });

            // The contact entry is hidden once the agent holds at least one contact.
            if (agent.getContactCount() > 0) {
                contactEntry.setVisibility(View.GONE);
            }

            findViewById(R.id.umeng_fb_back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
            userReplyContentEdit = (EditText) findViewById(R.id.umeng_fb_reply_content);
            // 点击提交用户回复
            View send = findViewById(R.id.umeng_fb_send);
            send.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String content = userReplyContentEdit.getText().toString();
                    // Blank input adds nothing, but the keyboard is hidden in either case.
                    if (!TextUtils.isEmpty(content)) {
                        userReplyContentEdit.setText("");
                        defaultConversation.addUserReply(content);
                        // The list is cleared and refilled rather than appended to, so it always
                        // matches the conversation's order and contents.
                        lists.clear();
                        lists.addAll(defaultConversation.getReplyList());
                        adapter.notifyDataSetChanged();
                    }
                    imm.hideSoftInputFromWindow(userReplyContentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });

        } catch (Exception e) {
            // Any failure during setup ends the screen, but the executor below is still created,
            // and onDestroy stops it.
            e.printStackTrace();
            finish();
        }
        executor = new ScheduledThreadPoolExecutor(1);
        // With a fixed delay, each run starts 30 seconds after the previous one ends, so runs
        // never overlap on the single thread.
        executor.scheduleWithFixedDelay(new ConversationSyncPoster(this), 1000, 1000 * 30, TimeUnit.MILLISECONDS);
    }

    class ReplyListAdapter extends BaseAdapter {
        Context mContext;
        LayoutInflater mInflater;
        public ReplyListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null past the end instead of throwing.
            if (position < lists.size()) {
                return lists.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReplyViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.umeng_fb_list_item, null);
                holder = new ReplyViewHolder();
                holder.dateView = (TextView) convertView.findViewById(R.id.umeng_fb_reply_date);
                holder.contentView = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
                convertView.setTag(holder);
            } else {
                holder = (ReplyViewHolder) convertView.getTag();
            }
            if (position < lists.size()) {
                Reply reply = lists.get(position);
                // A date heading shows on every fifth row: positions 0, 5 and 10 show one, and 1
                // to 4 do not.
                if (position % 5 == 0) {
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.dateView.setText(SimpleDateFormat
                            .getDateTimeInstance().format(reply.getTime()));
                } else {
                    holder.dateView.setVisibility(View.GONE);
                }
                // New layout params are made for each bind, so a recycled row never keeps the
                // alignment rule of its previous reply.
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Developer replies sit on the left with the left bubble; all others sit on the
                // right.
                if (reply instanceof com.umeng.fb.model.DevReply) {
                    layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    holder.contentView.setLayoutParams(layout);
                    holder.contentView.setBackgroundResource(R.drawable.umeng_fb_reply_left_bg);
                } else {
                    layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    holder.contentView.setLayoutParams(layout);
                    holder.contentView.setBackgroundResource(R.drawable.umeng_fb_reply_right_bg);
                }
                holder.contentView.setText(reply.getContent().trim());
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Every data change also scrolls to the newest reply.
            super.notifyDataSetChanged();
            replyListView.setSelection(getCount());
        }

        final class ReplyViewHolder {
            TextView dateView;
            TextView contentView;
        }
    }

    /**
     * Uses the listener set in onCreate, so it must not run before onCreate has created it.
     */
    void sync() {
        defaultConversation.sync(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The executor is null if onCreate never reached it.
        if (executor != null) {
            executor.shutdown();
        }
    }

}
