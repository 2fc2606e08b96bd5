/*
 * Writes a Wi-Fi diagnostic dump to a timestamped text file in a hidden debug folder on the first
 * reported storage, as a background task. onPreExecute shows a progress dialog on the UI thread,
 * doInBackground gathers scan results, configured networks, the current connection and the
 * collected log lines from the WifiAdmin singleton and prints them in sections, and onPostExecute
 * dismisses the dialog and shows a success or failure toast.
 */
package com.brivanix.wificlient.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;

import com.brivanix.wificlient.storage.StorageManager;
import com.brivanix.wificlient.storage.model.StorageInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public final class LogExporter extends AsyncTask<Object, Object, Boolean> {
	protected Context context;
	protected ProgressDialog progressDialog;
	/**
	 * Quoted parts are literal, giving names of LOG_, then date and time, then .txt at one-second
	 * resolution; two exports in the same second target the same file.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("'LOG_'yyyyMMdd_HHmmss'.txt'");
	private String logPath = null;
	
	public LogExporter(Context context) {
		this.context = context;
    	List<StorageInfo> paths = StorageManager.getInstance().getStorages();
    	if (paths != null) {
    		// Only the first storage entry is used; a null list leaves logPath null so writeLog
    		// reports failure.
    		logPath = paths.get(0).path+File.separator+"wificlient" + File.separator + ".debug";
    	}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return this.writeLog();
	}
	
	private Boolean writeLog() {
		if (logPath == null) return false;
		
		WifiAdmin wm = WifiAdmin.getInstance();
		
		List<ScanResult> scanResults;
		List<WifiConfiguration> confs;
		WifiInfo wInfo;
		List<String> logs;
		PrintWriter writer = null;
		
		new File(logPath).mkdirs();
		File outputFile = new File(logPath, dateFormat.format(Long.valueOf(System.currentTimeMillis())));
		
		try {
			scanResults = wm.getScanResults();
			confs = wm.getConfiguredNetworks();
			wInfo = wm.getConnectionInfo();
			logs = wm.getLogs();
			// PrintWriter(File) truncates an existing file and throws FileNotFoundException when
			// it cannot be created, the only failure mapped to false.
			writer = new PrintWriter(outputFile);
			writer.write("===Scan List===\n");
			if (scanResults != null) {
				for (ScanResult scanResult : scanResults) {
					writer.write(scanResult.toString());
					writer.write("\n");
				}
			}

			writer.write("\n===Wifi Conf===\n");
			if (confs != null) {
				for (WifiConfiguration conf : confs) {
					writer.write(conf.toString());
					writer.write("\n");
				}
			}
			
			writer.write("\n===Current connected===\n");
			writer.write(wInfo.toString() + "\n");
			
			writer.write("\n===Logs===\n");
			if (logs != null && ! logs.isEmpty()) {
				for (String log : logs) {
					writer.write(log + "\n");
				}
			}
		} catch (FileNotFoundException e) {
			return false;
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
		
		return true;
	}
	
	@Override
	protected void onPreExecute() {
        // Title and message read "Notice" and "Saving, please wait".
        this.progressDialog = ProgressDialog.show(context, "提示", "保存中，请稍后");
        super.onPreExecute();
    }
	
	@Override
	protected void onPostExecute(Boolean result) {
		this.progressDialog.dismiss();
		this.progressDialog = null;
		
		if (result) {
			ToastUtils.show(this.context, "保存成功");
		} else {
			ToastUtils.show(this.context, "保存失败");
		}
		super.onPostExecute(result);
	}
}
