/*
 * Keeps two in-memory password caches, pwdCache for shared passwords and localPwdCache for locally
 * entered ones, both keyed by bssid, ":" and security type. Every change is mirrored into a
 * content provider. Lookups and cache changes run on the caller's thread under each map's own
 * lock. Provider writes go through one single-thread executor, so they run one at a time in the
 * order queued. init must run before any method that queues work, since it creates the executor
 * and the resolver.
 */
package com.brivanix.wificlient.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.brivanix.wificlient.bean.AccessPoint;
import com.brivanix.wificlient.bean.LocalWifiPwd;
import com.brivanix.wificlient.bean.WifiPwd;
import com.brivanix.wificlient.net.ShareClient;
import com.brivanix.wificlient.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WifiPasswordStore {
    public static final Uri APLIST_URI = Uri.parse("content://com.omniashare.wifishare.provider/aplist");
    public static final Uri APSPEED_URI = Uri.parse("content://com.omniashare.wifishare.provider/apspeed");
    public static final Uri APPWD_URI = Uri.parse("content://com.omniashare.wifishare.provider/appwd");
    public static final Uri APPWDLOCAL_URI = Uri.parse("content://com.omniashare.wifishare.provider/appwdlocal");
    private static ExecutorService executor = null;
    static ContentResolver resolver;
    static Context context = null;
    static HashMap<String, WifiPwd> pwdCache = new HashMap<>();
    static HashMap<String, LocalWifiPwd> localPwdCache = new HashMap<>();
    /**
     * Column lists for provider queries; the shared table also carries the success, failure and
     * speed counters.
     */
    final static String[] pwdColumns = new String[]{"bssid", "ssid", "pwd", "successNum", "failNum", "speed"};
    final static String[] localPwdColumns = new String[]{"bssid", "ssid", "pwd"};

    public static void init(Context c) {
        context = c;
        executor = Executors.newSingleThreadExecutor();
        resolver = c.getContentResolver();
        // The caches are loaded on a separate thread, and init returns without waiting for it to
        // finish.
        Thread t = new Thread(new LoadPwdCacheTask());
        // Priority 3 is below the normal thread priority of 5, so the load yields to foreground
        // work.
        t.setPriority(3);
        t.start();
    }

    public static void shutdown() {
        // Tasks already queued still run; any task submitted after this is rejected.
        executor.shutdown();
    }

    // splits "bssid:security" into both parts; null when there is no numeric suffix
    static String[] splitBssidAndSecurity(String key) {

        // 19 is the shortest key accepted: a 17-character colon-separated BSSID, the colon and one
        // digit, so "aa:bb:cc:dd:ee:ff:2" splits into "aa:bb:cc:dd:ee:ff" and "2".
        if (key != null && key.length() >= 19) {

            // lastIndexOf is used so the BSSID's own colons stay in the first part.
            int pos = key.lastIndexOf(":");
            if (pos >= 0) {

                String security = key.substring(pos + 1);

                try {
                    // The parse only checks that the suffix is a number; the original text is what
                    // gets returned.
                    Integer.parseInt(security);
                } catch (Exception e) {
                    return null;
                }

                return new String[]{key.substring(0, pos), security};
            }

        }

        return null;
    }

    static String buildKey(String bssid, int security) {
        // For example, bssid "aa:bb:cc:dd:ee:ff" with security 2 gives "aa:bb:cc:dd:ee:ff:2".
        return bssid + ":" + security;
    }

    public static void savePwds(List<WifiPwd> pwdlist) {

        // An empty list queues nothing, so no empty write task reaches the executor.
        if (!pwdlist.isEmpty()) {
            List<String> removedlist = new ArrayList<String>();

            // The cache is filled before the write is queued, so hasPwd and getPwd see new entries
            // at once, even though the provider write comes later. If the list holds a key twice,
            // the last item wins in the cache and the key is queued twice.
            synchronized (pwdCache) {

                for (WifiPwd item : pwdlist) {
                    String key = buildKey(item.bssid, item.securityType);
                    pwdCache.put(key, item);
                    removedlist.add(key);
                }
            }

            SavePwdsTask task = new SavePwdsTask(removedlist);
            executor.execute(task);
        }
    }

    public static boolean hasPwd(String bssid, int security) {
        synchronized (pwdCache) {
            String key = buildKey(bssid, security);
            return pwdCache.containsKey(key);
        }
    }

    public static String getPwd(String bssid, int security) {
        String key = buildKey(bssid, security);
        synchronized (pwdCache) {
            if (pwdCache.containsKey(key)) {
                return pwdCache.get(key).pwd;
            }
        }

        // none
        return null;
    }

    public static void updateLocalPwd(String ssid, String bssid, String pwd) {

        Logger.error("wf", "----++++++updateLocalCrackPwd +++++++---");

        UpdateLocalPwdTask task = new UpdateLocalPwdTask(bssid, pwd, ssid);
        executor.execute(task);
    }

    public static boolean removeWrongPwd(AccessPoint accessPoint) {

        String bssid = accessPoint.getBssid();
        String ssid = accessPoint.getSsid();
        // The password is read before removePwd runs, because removal clears it from the cache.
        String pwd = getPwd(bssid, accessPoint.getSecurity());

        if (pwd != null) {
            ShareClient.reportWrongPwd(bssid, ssid, pwd, 0, 0, accessPoint.getSecurityLevel());
        } else {
            Logger.error("wf", bssid + "----------reportWrongCrackPwd fail--------- pwd=" + pwd);
        }

        // Removal happens whether or not a password was found; the result tells whether one was
        // cached.
        return removePwd(bssid, accessPoint.getSecurity());
    }

    private static boolean removePwd(String bssid, int security) {

        String key = buildKey(bssid, security);

        boolean ret = false;
        synchronized (pwdCache) {
            // containsKey is checked before remove to give the result, and a key that was not
            // cached queues no delete task.
            ret = pwdCache.containsKey(key);
            pwdCache.remove(key);
        }

        if (ret) {
            // The task gets the full key, not the bare bssid, and matches it against the bssid
            // column.
            DeletePwdTask task = new DeletePwdTask(key);
            executor.execute(task);
        }

        return ret;
    }

    public static boolean hasLocalPwd(String bssid, int security) {

        synchronized (localPwdCache) {
            String key = buildKey(bssid, security);
            return localPwdCache.containsKey(key);
        }
    }

    public static LocalWifiPwd getLocalPwd(String bssid, int security) {

        synchronized (localPwdCache) {
            String key = buildKey(bssid, security);
            return localPwdCache.get(key);
        }
    }

    // remove local type pwd for bssid
    public static boolean removeLocalPwd(String bssid, int security) {

        String key = buildKey(bssid, security);

        boolean ret = false;
        synchronized (localPwdCache) {
            // A key that was not cached returns false and sends nothing to the provider.
            ret = localPwdCache.containsKey(key);
            localPwdCache.remove(key);
        }

        if (ret) {
            DeleteLocalPwdTask task = new DeleteLocalPwdTask(key);
            executor.execute(task);
        }

        return ret;
    }

    public static void saveLocalPwd(String ssid, String bssid, String pwd) {
        // Behaves like updateLocalPwd: the security type is looked up later on the executor
        // thread, not passed in by the caller.
        UpdateLocalPwdTask task = new UpdateLocalPwdTask(bssid, pwd, ssid);
        executor.execute(task);
    }

    public static void insertApSpeed(String ssid, String bssid, String bestProtalIp) {
        // The task takes bssid before ssid, the reverse of this method's parameter order.
        InsertApSpeedTask task = new InsertApSpeedTask(bssid, ssid, bestProtalIp);
        executor.execute(task);
    }
}
