/*
 * Keeps one binding to the Wi-Fi service and forwards queries to it. bind starts the binding,
 * WiFiServiceConnection fills in service and sets bound when the connection arrives, and
 * getNetWorkState calls through only while bound.
 */
package com.brivanix.wificlient.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.brivanix.wificlient.util.Logger;

public final class WiFiServiceProxy {

	private static WiFiServiceProxy instance = null;

	public static synchronized WiFiServiceProxy getInstance() {
		if (instance == null) {
			instance = new WiFiServiceProxy();
		}
		return instance;
	}

	boolean bound = false;

	private Context context = null;

	IWiFiService service = null;

	private ServiceConnection connection = new WiFiServiceConnection(this);

	private WiFiServiceProxy() {
	}

	public void bind(Context context) {
		try {
			if (!bound) {
				this.context = context;
				Intent intent = new Intent("com.brivanix.wificlient.service.WiFiService.main");
				intent.setPackage(context.getPackageName());
				// bindService returns before the connection exists; bound stays false until
				// WiFiServiceConnection runs.
				context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			}
		} catch (SecurityException se) {
			se.printStackTrace();
			Logger.error("wf", "bindService:" + se);
		}

	}

	public void unbind() {
		// Unbinds a binding made by bind, delivered or still pending.
		if (context != null) {
			bound = false;
			context.unbindService(connection);
			context = null;
		}
	}

	public boolean isBound() {
		return bound;
	}

	/**
	 * 获取网络状态
	 */
	public int getNetWorkState() {
		Logger.debug("wf", "WiFiServiceProxy getNetWorkState isBind=" + bound);
		if (bound) {
			try {
				return service.getNetworkState();
			} catch (RemoteException e) {
			}
		}
		// -1 is returned both when not bound and when the remote call throws, so callers cannot
		// tell these apart.
		return -1;
	}
}
