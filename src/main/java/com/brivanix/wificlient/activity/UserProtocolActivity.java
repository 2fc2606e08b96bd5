/*
 * Fills the shared text layout with the user-agreement title and body; tapping the title finishes
 * the activity, serving as the back control.
 */
package com.brivanix.wificlient.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.omniashare.wifishare.R;

/**
 * The user agreement, as plain text.
 */
public class UserProtocolActivity extends DmBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as AppFunactionActivity.
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.app_title)).setText(R.string.user_protocol);
        ((TextView) findViewById(R.id.text_body)).setText(R.string.user_protocol_text);
        findViewById(R.id.app_title).setOnClickListener(v -> finish());
    }
}
