/*
 * Checks for an app update without blocking the UI thread. doInBackground fetches the server's
 * version info, falls back to the locally cached copy when the fetch fails, and marks the result
 * as downloaded when the cached package has the same version code. onPostExecute then runs on the
 * UI thread, tells the optional callback whether a newer version exists and, if so, stores its
 * code and shows an update dialog built on the activity.
 */
package com.brivanix.wificlient.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brivanix.wificlient.util.AppInitializer;
import com.brivanix.wificlient.util.AppSettings;
import com.omniashare.wifishare.R;

/**
 * A background task that checks for a new version.
 * 
 * @see UpdateManager
 */
public final class UpdateChecker extends AsyncTask<Void, Void, VersionInfo> {
	public interface UpdateCallback {
		void onCheckFinished(boolean hasNewVersion);
	}

	UpdateCallback callback;
	private Activity activity;

	private boolean force;

	public UpdateChecker(Activity activity, boolean force, UpdateCallback callback) {
		this.activity = activity;
		this.callback = callback;
		this.force = force;
	}

	@Override
	protected final VersionInfo doInBackground(final Void[] params) {
		Context context = activity.getApplicationContext();

		// 从服务器获取版本信息，如果版本一致(本地已经下载好)，那么本地不必再下载
		VersionInfo serverv = UpdateManager.fetchRemoteVersion(context);

		if (serverv != null) {
			// 当前版本号不大于该版本号时，放弃版本检查
			if (AppInitializer.getVersionCode(context) <= serverv.abolishVersion) {
				final AppSettings settings = AppSettings.getInstance();
				settings.setBoolean("abolish_version_check", true);
			}
		} else {
			// 服务器上无法获取版本信息时，使用本地版本信息
			serverv = UpdateManager.loadLocalVersion(context);
			// The local loader returns an empty VersionInfo rather than null on failure, so this
			// code treats version code 0 as neither source giving usable data.
			if (serverv.versionCode == 0) {
				return null;
			}
		}

		// 本地已经下载好同一版本
		if (UpdateManager.loadLocalVersion(context).versionCode == serverv.versionCode) {
			serverv.downloaded = true;
		}

		return serverv;
	}

	@Override
	protected final void onPostExecute(VersionInfo versionInfo) {
		// A null result, meaning no data from either source, is handled like "no new version", so
		// the callback still gets false.
		if (versionInfo != null && versionInfo.isNewVersion(activity.getApplicationContext())) {
			this.saveNewVersionInfo(versionInfo.versionCode);
			if (this.callback != null) {
				this.callback.onCheckFinished(true);
			}
			this.sendVersionUpdateMessage(force, versionInfo.updateInfo);
		} else {
			if (this.callback != null) {
				this.callback.onCheckFinished(false);
			}
		}
		
	}

	private void saveNewVersionInfo(long verCode) {
		final AppSettings settings = AppSettings.getInstance();
		settings.setInt("setting_version_new", (int) verCode);
	}

	private void sendVersionUpdateMessage(boolean isFromManual, String info) {
		// 返回了最新的版本信息
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.version_update);
			builder.setMessage(info);
			builder.setNegativeButton(R.string.version_update_upgrade,
					new MarketClickListener(activity));
			builder.setPositiveButton(android.R.string.cancel,
					new CancelClickListener());
			builder.create().show();
		} catch (Exception e) {
		}
	}


}
