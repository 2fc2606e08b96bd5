/*
 * Reads update metadata from two places: an HTTP GET of a version file, and a version file plus
 * downloaded APK in a folder on external storage. The remote read yields null on any failure,
 * while the local read yields an empty VersionInfo unless the stored file and the APK's own
 * version code agree.
 */
package com.brivanix.wificlient.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.omniashare.wifishare.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class UpdateManager {
	/**
	 * Filled in lazily by getCacheDir; a value set here from outside is used as-is and its folder
	 * is not created.
	 */
	public static String cacheDir = null;
	// The version file's address: a setting, so that runs and tests can point it at this machine.
	public static String versionUrl = System.getProperty("wifishare.version");
	/**
	 * 从服务器端获得最新版本的信息，如果出现异常则返回null
	 */
	public final static VersionInfo fetchRemoteVersion(Context context) {
		InputStream inputStream = null;
		VersionInfo versionInfo = null;

		try {
			// 从网络上获取版本信息
			HttpGet request = new HttpGet(versionUrl != null ? versionUrl
					: context.getString(R.string.version_update_xml_file));
			HttpResponse response = new DefaultHttpClient().execute(request);
			// Any status other than 200 returns null; the finally block still runs but has no
			// stream to close yet.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			HttpEntity entity = response.getEntity();
			inputStream = new BufferedInputStream(entity
					.getContent());
			versionInfo = new VersionInfo(inputStream);
		} catch (Exception e) {
			// do nothing
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return versionInfo;
	}

	private static String getCacheDir() {
		if (cacheDir == null) {
			cacheDir = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "wificlient";
			File dir = new File(cacheDir);
			dir.mkdirs();
		}
		return cacheDir;
	}

	/**
	 * 加载本地版本文件，失败时返回空的版本信息
	 */
	public static VersionInfo loadLocalVersion(Context context) {
		VersionInfo versionInfo = null;
		try {
			File versionFile = new File(getCacheDir(), "wifi_update.inf");
			versionInfo = new VersionInfo(versionFile);
			// 必须检查本地有没有更新到新版本,起码需要保证本地的新版本包路径和真实留下的apk一致
			final PackageInfo stats = context.getPackageManager()
					.getPackageArchiveInfo(
							getCacheDir() + "/wifi_update.apk", 0);
			// getPackageArchiveInfo gives null for a missing or unreadable APK, so this line then
			// throws and the catch returns the empty info; a mismatch means the record does not
			// describe the file on disk.
			if (stats.versionCode != versionInfo.versionCode) {
				versionInfo = new VersionInfo();
			} else {
				versionInfo.downloaded = true;
			}
		} catch (Exception e) {
			versionInfo = new VersionInfo();
		}
		return versionInfo;
	}
}
