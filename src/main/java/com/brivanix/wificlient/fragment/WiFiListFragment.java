/*
 * Shows nearby networks and runs connection attempts. WifiAdmin reports scans and Wi-Fi state to
 * the listener methods, and they post to a main-thread handler: message 0 starts
 * SendWifiListRunnable on a new thread, and message 66 swaps a new list into aps for the adapter.
 * ShareClient is given the same handler and asked for passwords of scanned networks. One attempt
 * at a time lives in connecting, typedPwd and sharedPwd, from connect until onChangeState sees the
 * connection or onConnectTimeout ends it.
 */
package com.brivanix.wificlient.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.wificlient.activity.AddNetWorkActivity;
import com.brivanix.wificlient.activity.ApDetailActivity;
import com.brivanix.wificlient.activity.SpeedTestActivity;
import com.brivanix.wificlient.bean.AccessPoint;
import com.brivanix.wificlient.bean.LocalWifiPwd;
import com.brivanix.wificlient.net.ShareClient;
import com.brivanix.wificlient.provider.WifiPasswordStore;
import com.brivanix.wificlient.util.AppUtils;
import com.brivanix.wificlient.util.PwdCodec;
import com.brivanix.wificlient.util.ToastUtils;
import com.brivanix.wificlient.util.WifiAdmin;
import com.brivanix.wificlient.view.ConnectView;
import com.brivanix.wificlient.view.WifiSignalView;
import com.omniashare.wifishare.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi tab: the networks around with their signal and marks, connecting with a known or
 * typed password, sharing the connected network's password, adding a network, details and the
 * speed test. With Wi-Fi off it shows wifiImg, which turns Wi-Fi on.
 */
public class WiFiListFragment extends Fragment implements WifiAdmin.ScanResultListener,
        WifiAdmin.WifiStateListener, ConnectView.TimeoutListener {
    /**
     * Request codes that let onActivityResult tell the add-network result from the detail result.
     */
    static final int REQUEST_ADD = 1;
    static final int REQUEST_DETAIL = 2;

    WifiAdmin mWifiAdmin;
    ImageView wifiImg;
    AnimationDrawable animationDrawable;
    ListView listView;
    /**
     * Swapped whole by message 66 and not edited in place here; clicks index it at click time, so
     * positions match what the adapter last drew.
     */
    List<AccessPoint> aps = new ArrayList<>();
    final WifiListAdapter adapter = new WifiListAdapter();
    ShareClient shareClient;
    ConnectView connectView;
    /**
     * The network being joined, or null when no attempt is open; connection events are ignored
     * while null.
     */
    AccessPoint connecting;
    String typedPwd;
    /**
     * True when the current attempt uses a server-shared password, so a failure removes that
     * password.
     */
    boolean sharedPwd;
    /**
     * Set to false after the first non-empty scan, so only the first password query this fragment
     * sends gets true.
     */
    private boolean notifyFound = true;

    /**
     * Runs on the main looper so list swaps and toasts touch views on the UI thread; messages
     * arriving after the fragment detaches are dropped, since getString would throw there.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                // 0 is posted here after scans and connection changes; 81 takes the same path.
                case 81:
                    new Thread(new SendWifiListRunnable(WiFiListFragment.this)).start();
                    break;
                case 66:
                    // msg.obj must be a List<AccessPoint>; the cast is unchecked.
                    aps = (List<AccessPoint>) msg.obj;
                    adapter.notifyDataSetChanged();
                    break;
                case 77:
                    // The toast appears only when arg2 is 1 and arg1 is not negative, with arg1
                    // put into the wifi_pwd_found text; the list is rebuilt either way.
                    if (msg.arg2 == 1 && msg.arg1 >= 0) {
                        ToastUtils.show(getActivity(), getString(R.string.wifi_pwd_found, msg.arg1));
                    }
                    new Thread(new SendWifiListRunnable(WiFiListFragment.this)).start();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_list, container, false);
        // WifiAdmin is one shared instance; the listeners added below are removed in
        // onDestroyView, so a recreated view registers once again without leaving the old fragment
        // attached.
        mWifiAdmin = WifiAdmin.getInstance();
        shareClient = new ShareClient(getActivity(), handler);
        connectView = new ConnectView(getActivity(), this);
        wifiImg = view.findViewById(R.id.iv_wifi_off);
        // The icon animation starts before Wi-Fi is asked to open; the list replaces the icon
        // later, in onChangeState, once the enabled broadcast arrives.
        wifiImg.setOnClickListener(v -> {
            handler.post(new WifiIconAnimRunnable(this, 2));
            mWifiAdmin.openWifi();
        });
        listView = view.findViewById(R.id.lv_wifi);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, row, position, id) -> onNetworkClick(aps.get(position)));
        listView.setOnItemLongClickListener((parent, row, position, id) -> {
            openDetail(aps.get(position));
            return true;
        });
        view.findViewById(R.id.btn_add_network).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), AddNetWorkActivity.class), REQUEST_ADD));
        view.findViewById(R.id.btn_speed_test).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SpeedTestActivity.class)));
        mWifiAdmin.addScanResultListener(this);
        mWifiAdmin.addWifiStateListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume because Wi-Fi can be switched elsewhere meanwhile; when enabled,
        // each resume also starts a new WifiScanThread.
        showWifiState(mWifiAdmin.isWifiEnabled());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWifiAdmin.removeScanResultListener(this);
        mWifiAdmin.removeWifiStateListener(this);
        // The connect view is closed with the view so it cannot outlive it.
        connectView.dismiss();
    }

    private void showWifiState(boolean enabled) {
        wifiImg.setVisibility(enabled ? View.GONE : View.VISIBLE);
        listView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (enabled) {
            new WifiScanThread(this).start();
        }
    }

    @Override
    public void onScanResultChanged(List<ScanResult> results) {
        handler.sendEmptyMessage(0);
        // Passwords are asked only for a non-empty scan; the list rebuild is posted for every
        // scan, empty or not.
        if (results != null && !results.isEmpty()) {
            shareClient.queryPwds(results, notifyFound);
            notifyFound = false;
        }
    }

    @Override
    public void onCheckStatus(int status) {
        if (status == WifiManager.WIFI_STATE_ENABLING) {
            handler.post(new WifiIconAnimRunnable(this, 2));
        }
    }

    @Override
    public void onChangeState(Intent intent, NetworkInfo.DetailedState state, int status) {
        // Only when the off icon is showing, so a repeated enabled broadcast does not restart the
        // animation and scan.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()) && wifiImg.getVisibility() == View.VISIBLE
                && status == WifiManager.WIFI_STATE_ENABLED) {
            handler.post(new WifiIconAnimRunnable(this, 3));
            showWifiState(true);
        }
        if (connecting == null) {
            return;
        }
        // Success needs both CONNECTED and the same SSID after AppUtils.normalize, so another
        // network coming up does not end this attempt.
        if (state == NetworkInfo.DetailedState.CONNECTED
                && connecting.getSsid().equals(AppUtils.normalize(mWifiAdmin.getConnectionInfo().getSSID()))) {
            if (typedPwd != null) {
                // Only a password the user typed is saved, keyed by the BSSID the phone actually
                // joined.
                WifiPasswordStore.saveLocalPwd(connecting.getSsid(), mWifiAdmin.getConnectionInfo().getBSSID(), typedPwd);
            }
            connecting = null;
            connectView.dismiss();
            handler.sendEmptyMessage(0);
        } else if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
            connectView.dismiss();
            onConnectTimeout();
        }
    }

    /**
     * A connection that failed: a shared password that did not work is dropped and reported.
     */
    @Override
    public void onConnectTimeout() {
        // The null check makes this run once per attempt: after an authentication error has
        // cleared connecting, a later call does nothing.
        if (connecting != null) {
            if (sharedPwd) {
                WifiPasswordStore.removeWrongPwd(connecting);
            }
            ToastUtils.show(getActivity(), getString(R.string.wifi_connect_fail, connecting.getSsid()));
            connecting = null;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Choices run in this order. For example, a WPA network with both a shared and a typed
     * password first uses the shared one; if that fails it is removed, so the next click falls to
     * the typed one.
     */
    void onNetworkClick(final AccessPoint ap) {
        if (ap.getSortKey() == 0) {
            openDetail(ap);
        } else if (ap.getSecurity() == 0) {
            connect(ap, null, null, false);
        } else if (WifiPasswordStore.hasPwd(ap.getBssid(), ap.getSecurity())) {
            // shared is true so that a failure drops this server password.
            connect(ap, PwdCodec.decode(WifiPasswordStore.getPwd(ap.getBssid(), ap.getSecurity())), null, true);
        } else if (WifiPasswordStore.hasLocalPwd(ap.getBssid(), ap.getSecurity())) {
            connect(ap, PwdCodec.decode(WifiPasswordStore.getLocalPwd(ap.getBssid(), ap.getSecurity()).pwd), null, false);
        } else if (ap.getNetworkId() != -1) {
            // A saved configuration needs no password, so null is passed.
            connect(ap, null, null, false);
        } else {
            final EditText input = new EditText(getActivity());
            new AlertDialog.Builder(getActivity()).setTitle(ap.getSsid()).setView(input)
                    .setPositiveButton(R.string.connect, (dialog, which) -> {
                        String pwd = input.getText().toString();
                        // Empty input is ignored and nothing connects.
                        if (!TextUtils.isEmpty(pwd)) {
                            connect(ap, pwd, pwd, false);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * typed is the password the user typed, kept once it connects.
     */
    void connect(AccessPoint ap, String pwd, String typed, boolean shared) {
        // State is set before showing the view and starting the connection, so the first event
        // already sees it; a new call replaces any open attempt.
        connecting = ap;
        typedPwd = typed;
        sharedPwd = shared;
        connectView.show(ap.getSsid());
        mWifiAdmin.connect(ap, pwd);
    }

    void openDetail(AccessPoint ap) {
        Intent intent = new Intent(getActivity(), ApDetailActivity.class);
        // For the connected network only its BSSID and rssi travel, as "wi" and "rssi"; others
        // send the whole serializable AccessPoint.
        if (ap.getSortKey() == 0) {
            intent.putExtra("wi", ap.getBssid()).putExtra("rssi", ap.getRssi());
        } else {
            intent.putExtra("ap", ap);
        }
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    /**
     * Shares the connected network's own password.
     */
    void share(AccessPoint ap) {
        // Reached only from the row button, which shows only when a typed password exists, so
        // local is not null here.
        LocalWifiPwd local = WifiPasswordStore.getLocalPwd(ap.getBssid(), ap.getSecurity());
        ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.sharing));
        shareClient.sharePwd(ap, PwdCodec.decode(local.pwd), ap.getSecurity(), dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD && resultCode == Activity.RESULT_OK) {
            // data must be non-null with RESULT_OK; an empty password gives typed null, so nothing
            // is saved after connecting.
            String pwd = data.getStringExtra("pwd");
            connect((AccessPoint) data.getSerializableExtra("ap"), pwd, TextUtils.isEmpty(pwd) ? null : pwd, false);
        } else if (requestCode == REQUEST_DETAIL) {
            // Any detail result, whatever its resultCode, triggers a refresh.
            mWifiAdmin.refresh();
        }
    }

    final class WifiListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return aps.size();
        }

        @Override
        public AccessPoint getItem(int position) {
            return aps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // Rows are recycled, so every field below is reset on each bind or old values would
            // show.
            if (row == null) {
                row = LayoutInflater.from(getActivity()).inflate(R.layout.item_wifi, parent, false);
            }
            final AccessPoint ap = getItem(position);
            boolean connected = ap.getSortKey() == 0;
            // The password store is queried on every bind.
            boolean local = WifiPasswordStore.hasLocalPwd(ap.getBssid(), ap.getSecurity());
            ((TextView) row.findViewById(R.id.tv_ssid)).setText(ap.getSsid());
            ((WifiSignalView) row.findViewById(R.id.signalView)).setValues(ap.getSignalStrength(), ap.getLevel(), ap.isEncrypted(), ap.isShared(), connected);
            TextView mark = row.findViewById(R.id.tv_mark);
            // Marks take precedence as connected, then shared, then saved: a connected network
            // with a shared password shows only the connected mark.
            mark.setText(connected ? getString(R.string.wifi_connected) : ap.isShared() ? getString(R.string.wifi_shared_pwd)
                    : local ? getString(R.string.wifi_saved_pwd) : "");
            View share = row.findViewById(R.id.btn_share);
            // Sharing is offered only for the connected network whose password was typed here and
            // is not shared yet.
            share.setVisibility(connected && local && !ap.isShared() ? View.VISIBLE : View.GONE);
            // Reset on each bind so a recycled row shares the network it now shows.
            share.setOnClickListener(v -> share(ap));
            return row;
        }
    }
}
