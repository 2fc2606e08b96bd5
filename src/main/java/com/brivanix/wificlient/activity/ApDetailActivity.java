/*
 * Shows the details of one Wi-Fi network in one of two modes chosen from the launching intent. A
 * non-null "wi" extra shows the current connection read from WifiManager and reveals a disconnect
 * button. Otherwise an "ap" AccessPoint extra shows its SSID, security and signal and hides the
 * speed, state and IP rows. A forget button appears only for a saved, unshared, secured network.
 * Disconnecting sets RESULT_OK, forgetting sets no result, and both refresh WifiAdmin and finish.
 */
package com.brivanix.wificlient.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivanix.wificlient.bean.AccessPoint;
import com.brivanix.wificlient.util.AppUtils;
import com.brivanix.wificlient.util.WifiAdmin;
import com.brivanix.wificlient.view.WifiSignalView;
import com.omniashare.wifishare.R;

public class ApDetailActivity extends DmBaseActivity implements View.OnClickListener{

    private TextView mBack;

    private TextView disconnect;

    private TextView forget;

    private View wifiName;

    private View wifiState;

    private View wifiSignal;

    private View wifiSpeed;

    private View wifiEncryp;

    private View wifiIp;
    private WifiAdmin mWifiAdmin;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_detail);
        initView();
        setView();
    }

    private void initView() {
        mWifiAdmin = WifiAdmin.getInstance();
        mBack = (TextView) findViewById(R.id.app_title);
        mBack.setOnClickListener(this);


        wifiName = findViewById(R.id.connect_name);
        wifiState = findViewById(R.id.connect_state);
        wifiSignal = findViewById(R.id.signal_stregth);
        wifiSpeed = findViewById(R.id.speed_max);
        wifiEncryp = findViewById(R.id.encryp_type);
        wifiIp = findViewById(R.id.ip_address);

        disconnect = (TextView) findViewById(R.id.disconnect);
        forget = (TextView) findViewById(R.id.forget);
        disconnect.setOnClickListener(this);
        forget.setOnClickListener(this);

        ((TextView) wifiName.findViewById(R.id.text_title)).setText(R.string.wifi_detail_item_ssid);
        ((TextView) wifiState.findViewById(R.id.text_title)).setText(R.string.wifi_detail_item_state);
        ((TextView) wifiSignal.findViewById(R.id.text_title)).setText(R.string.wifi_detail_item_signal);
        ((TextView) wifiSpeed.findViewById(R.id.text_title)).setText(R.string.wifi_detail_item_speedmax);
        ((TextView) wifiEncryp.findViewById(R.id.text_title)).setText(R.string.wifi_detail_item_encryptype);
        ((TextView) wifiIp.findViewById(R.id.text_title)).setText(R.string.wifi_detail_item_ip);
    }

    private void setView() {
        AccessPoint ap = (AccessPoint) getIntent().getSerializableExtra("ap");
        String bssid = getIntent().getStringExtra("wi");
        // The "wi" extra decides the mode only through being null; its value is not used.
        if (bssid != null) {
            disconnect.setVisibility(View.VISIBLE);
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo mWifiInfo = wm.getConnectionInfo();
            String mBssid = mWifiInfo.getBSSID();
            // The "rssi" extra, when present, sets only the signal level; the strength below still
            // comes from the live connection.
            int level = getIntent().getIntExtra("rssi",mWifiInfo.getRssi());
            // Security is looked up by the connected BSSID, not taken from any extra.
            int n = WifiAdmin.getInstance().getSecurity(mBssid);
            String curSsid = mWifiInfo.getSSID();
            // The platform reports the SSID in quotes, which are removed: "\"Home\"" becomes Home.
            // A null or empty SSID becomes "".
            curSsid = TextUtils.isEmpty(curSsid) ? "" : curSsid.replaceAll("\"", "");
            //set ssid
            ((TextView) wifiName.findViewById(R.id.text_info)).setText(curSsid);
            //set sinal
            ((WifiSignalView) wifiSignal.findViewById(R.id.signalView)).setValues(AppUtils.getSignalStrength(mWifiInfo.getRssi()), AppUtils.getSignalLevel(level), false, false, false);
            //set speed
            ((TextView) wifiSpeed.findViewById(R.id.text_info)).setText(mWifiInfo.getLinkSpeed() + "Mbps");
            //set encryp
            ((TextView) wifiEncryp.findViewById(R.id.text_info)).setText(AppUtils.getSecurityLabel(n));
            //set ip
            ((TextView) wifiIp.findViewById(R.id.text_info)).setText(AppUtils.formatIpAddress((long) mWifiInfo.getIpAddress()));

        } else if (ap != null) {
            // A scanned access point has no link speed, state or IP, so those rows are hidden.
            wifiSpeed.setVisibility(View.GONE);
            wifiState.setVisibility(View.GONE);
            wifiIp.setVisibility(View.GONE);
            //set ssid
            ((TextView) wifiName.findViewById(R.id.text_info)).setText(ap.getSsid());
            ((TextView) wifiEncryp.findViewById(R.id.text_info)).setText(AppUtils.getSecurityLabel(ap.getSecurity()));
            //set sinal
            ((WifiSignalView) wifiSignal.findViewById(R.id.signalView)).setValues(ap.getSignalStrength(), ap.getLevel(), ap.isEncrypted(), false, false);
            // A network ID of -1 means the network has no saved profile. Shared and open networks
            // are not offered for forgetting either.
            if (ap.getNetworkId() != -1 && !ap.isShared() && ap.getSecurity() != 0) {
                forget.setVisibility(View.VISIBLE);
                // onClick reads the AccessPoint back from this tag; the tag is set only when the
                // button is made visible.
                forget.setTag(ap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_title :
                finish();
                break;
            case R.id.disconnect :
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                final WifiInfo mWifiInfo = wm.getConnectionInfo();
                    // The network to disconnect is the one connected at tap time, which may differ
                    // from the one shown when the screen opened.
                    if (mWifiInfo != null) {
                        int networkId = mWifiInfo.getNetworkId();
                        mWifiAdmin.disconnectNetwork(networkId);
                        Intent result=new Intent();
                        // Only the disconnect path sets RESULT_OK; the forget path finishes with
                        // no result set.
                        setResult(RESULT_OK,result);
                        mWifiAdmin.refresh();
                        finish();
                    }
                break;
            case R.id.forget:
                AccessPoint ap = (AccessPoint) forget.getTag();
                mWifiAdmin.getWifiManager().removeNetwork(ap.getNetworkId());
                mWifiAdmin.refresh();
                finish();
                break;
        }
    }


}
