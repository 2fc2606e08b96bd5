/*
 * The About screen routes each tapped row to its action. These include finishing, checking for an
 * update, exporting logs, opening the feedback conversation, the function and user-protocol
 * screens, and the privacy policy. A tips badge is shown or hidden on every resume from the stored
 * new-feedback flag. The version check shows a blocking progress dialog that only the checker's
 * callback closes.
 */
package com.brivanix.wificlient.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brivanix.wificlient.util.AppSettings;
import com.brivanix.wificlient.util.LogExporter;
import com.brivanix.wificlient.update.UpdateChecker;
import com.omniashare.wifishare.R;

/** about页面  */
public class AboutActivity extends DmBaseActivity implements View.OnClickListener {
    private ImageView mTips;
    /**
     * Opened through an ACTION_VIEW intent, so any app that handles this URL, such as a browser,
     * shows it.
     */
    public static final String POLICY_URL = "http://downloads.example/policy/policy_en.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        View back = findViewById(R.id.app_title);
        back.setOnClickListener(this);
        View checkver = findViewById(R.id.text_check_version);
        checkver.setOnClickListener(this);
        View savelogs = findViewById(R.id.savelogs);
        savelogs.setOnClickListener(this);
        View protocol = findViewById(R.id.text_feedback);
        protocol.setOnClickListener(this);
        View treaty = findViewById(R.id.text_app_funaction);
        treaty.setOnClickListener(this);
        View user_treaty = findViewById(R.id.text_user_protocol);
        user_treaty.setOnClickListener(this);
        View user_privacy = findViewById(R.id.text_user_privacy);
        user_privacy.setOnClickListener(this);
        mTips =(ImageView) findViewById(R.id.tips);
    }

    @Override
    protected void onResume() {
        // This check runs on every resume, so the badge disappears after ConversationActivity
        // clears the flag and the user comes back here.
        if(AppSettings.getInstance().hasNewFeedback()) {
            mTips.setVisibility(View.VISIBLE);
        } else {
            mTips.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_title:
                finish();
                break;
            case R.id.text_check_version:
                checkNewVersion();
                break;
            case R.id.savelogs:
                // A new exporter is created for each tap, so repeated taps start separate exports.
                LogExporter logExporter = new LogExporter(this);
                logExporter.execute();
                break;
            case R.id.text_feedback:
                startActivity(new Intent(this, ConversationActivity.class));
                break;
            case R.id.text_app_funaction:
                startActivity(new Intent(this, AppFunactionActivity.class));
                break;
            case R.id.text_user_protocol:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
            case R.id.text_user_privacy:
                // No explicit component is set, so the system picks the viewer for the policy URL.
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(POLICY_URL));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog while the update check runs. It is not cancelable, so only
     * onCheckFinished dismisses it.
     */
    private void checkNewVersion() {
        final ProgressDialog mPd = new ProgressDialog(this);
        mPd.setMessage(getString(R.string.about_check_version));
        mPd.setIndeterminate(true);
        mPd.setCancelable(false);
        mPd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        mPd.show();
        // The result flag find is ignored by the callback; finding a version or not, it only
        // closes the dialog.
        new UpdateChecker(this, true , new UpdateChecker.UpdateCallback() {
            @Override
            public void onCheckFinished(boolean find) {
                // Checks that the activity is not finishing and the dialog is still showing, which
                // avoids dismissing a dialog whose window is going away or already gone.
                if (!isFinishing() && mPd.isShowing()) {
                    mPd.dismiss();
                }
            }
        }).execute();
    }
}
