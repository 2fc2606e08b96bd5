/*
 * A form for adding a Wi-Fi network by hand. The user enters an SSID and a password and picks a
 * security type from a radio dialog. The chosen type's label is kept as the text of mSafe, and
 * both the dialog's pre-selection and connect() match against that text by substring. connect()
 * checks the input and builds an AccessPoint with fixed placeholder radio values. It returns that
 * AccessPoint and the password to the caller as a RESULT_OK intent under "ap" and "pwd", then
 * finishes.
 */
package com.brivanix.wificlient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivanix.wificlient.bean.AccessPoint;
import com.brivanix.wificlient.util.AppUtils;
import com.brivanix.wificlient.util.ToastUtils;
import com.omniashare.wifishare.R;

public class AddNetWorkActivity extends DmBaseActivity implements View.OnClickListener {
    private EditText mSsid;
    private InputMethodManager imm;

    EditText mPwd;
    View mPwdView;
    private CheckBox mCb;

    TextView mSafe;
    private TextView mConnect;
    Dialog dlg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_network);

        // One dialog is built here and reused; each show() replaces its content view.
        dlg = new Dialog(this, R.style.dm_alert_dialog);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        mSafe = (TextView) findViewById(R.id.security_option);
        mSafe.setOnClickListener(this);

        mConnect = (TextView) findViewById(R.id.connect_option);
        mConnect.setOnClickListener(this);

        mSsid = (EditText) findViewById(R.id.edit_ssid);
        mPwd = (EditText) findViewById(R.id.edit_passwd);
        mPwdView = findViewById(R.id.layout_pwditem);

        mCb = (CheckBox) findViewById(R.id.ctv_checktext);
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView == mCb) {
                    if (isChecked) {
                        mPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        mPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    // Changing the input type moves the cursor, so it is put back at the end of
                    // the text.
                    mPwd.setSelection(mPwd.getText().length());
                }
            }
        });

        findViewById(R.id.app_title).setOnClickListener(this);
    }

    public Dialog show(final String checked) {
        View v = View.inflate(this, R.layout.wifi_secyrity_dialog, null);

        RadioGroup rg = (RadioGroup) v.findViewById(R.id.rg);

        final RadioButton rbNo = (RadioButton) v.findViewById(R.id.rb_no);
        final RadioButton rbWep = (RadioButton) v.findViewById(R.id.rb_wep);
        final RadioButton rbWpa = (RadioButton) v.findViewById(R.id.rb_wpa);
        // Every radio label that contains the given text is checked, so pre-selection depends on
        // labels and the security string sharing wording.
        String label = rbNo.getText().toString();
        rbNo.setChecked(label.contains(checked));
        label = rbWep.getText().toString();
        rbWep.setChecked(label.contains(checked));
        label = rbWpa.getText().toString();
        rbWpa.setChecked(label.contains(checked));

        // The listener is attached after the pre-checks, so they do not update the form or close
        // the dialog.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_no:
                        // The password row stays invisible rather than gone, so the connect button
                        // keeps its height.
                        mPwdView.setVisibility(View.INVISIBLE);//GONE会导致连接按钮高度变化
                        mSafe.setText(rbNo.getText().toString());
                        break;
                    case R.id.rb_wep:
                        mPwdView.setVisibility(View.VISIBLE);
                        mSafe.setText(rbWep.getText().toString());
                        break;
                    case R.id.rb_wpa:
                        mPwdView.setVisibility(View.VISIBLE);
                        mSafe.setText(rbWpa.getText().toString());
                        break;
                }
                // Closing is delayed by 200 ms through the handler, so the new choice is visible
                // briefly before the dialog goes.
                Message m = new Message();
                m.what = 1;
                handler.sendMessageDelayed(m, 200);
            }
        });

        dlg.setContentView(v);
        dlg.show();
        return dlg;
    }

    /**
     * Only message 1, posted after a security choice, closes the shared dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                dlg.dismiss();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_title :
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
            case R.id.security_option :
                String security = mSafe.getText().toString();
                show(security);
                break;
            case R.id.connect_option :
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String select = mSafe.getText().toString();
                connect(select);
                break;
        }
    }

    private void connect(String security) {
        String ssid = mSsid.getText().toString();
        String pwd = mPwd.getText().toString();

        if (TextUtils.isEmpty(ssid)) {
            ToastUtils.show(this, R.string.wifi_connect_ssid);
            return;
        }

        // Matching is by substring: a password is required unless the no-security string contains
        // the chosen label.
        if (!(this.getResources().getString(R.string.wifi_security_no)).contains(security)) {
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.show(this, R.string.wifi_connect_needpwd);
                return;
            }
        }

        // Starts at 0 for no security; WEP gives 1 and WPA gives 2. The WPA test runs last, so if
        // both strings match the label, 2 wins.
        int securityType = 0;
        if (this.getResources().getString(R.string.wifi_security_wep).contains(security)) {
            securityType = 1;
        }
        if (this.getResources().getString(R.string.wifi_security_wpa).contains(security)) {
            securityType = 2;
        }

        // Nothing was scanned, so BSSID, capabilities, frequency and channel are blank or zero,
        // and the signal is a fixed -55 with its level taken from the same value.
        AccessPoint ap = new AccessPoint();
        ap.setSsid(ssid);
        ap.setBssid("");
        ap.setCapabilities("");
        ap.setSecurity(securityType);
        ap.setFrequency(0);
        ap.setChannel(0);
        ap.setRssi(-55);
        ap.setIconRes(R.drawable.wifi_default_logo);
        ap.setLevel(AppUtils.getSignalLevel(-55));
        ap.setSource(4);
        ap.setRemark("");
        ap.setShared(false);

        // The caller must read "ap" as a Serializable AccessPoint and "pwd" as a String.
        Intent data = new Intent();
        data.putExtra("ap", ap);
        data.putExtra("pwd", pwd);
        setResult(RESULT_OK, data);
        finish();
    }
}
