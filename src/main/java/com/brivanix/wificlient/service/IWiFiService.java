package com.brivanix.wificlient.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of WiFiService, which runs in the app's own process.
 */
public interface IWiFiService extends IInterface {
    int getNetworkState() throws RemoteException;

    abstract class Stub extends Binder implements IWiFiService {
        private static final String DESCRIPTOR = "com.brivanix.wificlient.service.IWiFiService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWiFiService asInterface(IBinder binder) {
            return binder == null ? null : (IWiFiService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
