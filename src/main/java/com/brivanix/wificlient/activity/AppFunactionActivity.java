/*
 * Fills the shared text layout with the app-functions title and body; the title doubles as a back
 * control that finishes the activity.
 */
package com.brivanix.wificlient.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.omniashare.wifishare.R;

/**
 * What the app does, as plain text.
 */
public class AppFunactionActivity extends DmBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as UserProtocolActivity; only the strings differ.
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.app_title)).setText(R.string.app_functions);
        ((TextView) findViewById(R.id.text_body)).setText(R.string.app_functions_text);
        findViewById(R.id.app_title).setOnClickListener(v -> finish());
    }
}
