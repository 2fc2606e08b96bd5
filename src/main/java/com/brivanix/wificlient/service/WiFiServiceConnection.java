/*
 * Hands the service binder to WiFiServiceProxy: on connection it wraps the binder as an
 * IWiFiService and sets the proxy's bound flag, which enables the proxy's remote calls.
 */
package com.brivanix.wificlient.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class WiFiServiceConnection implements ServiceConnection {

	final WiFiServiceProxy proxy;

	WiFiServiceConnection(WiFiServiceProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		proxy.service = IWiFiService.Stub.asInterface(service);
		proxy.bound = true;

	}
}
