/*
 * Gets the Wi-Fi list from AppUtils and sends it to the fragment's handler as a message with what
 * set to 66, so the result is handled on that handler's thread.
 */
package com.brivanix.wificlient.fragment;

import android.os.Message;

import com.brivanix.wificlient.util.AppUtils;

final class SendWifiListRunnable implements Runnable
{
  final WiFiListFragment fragment;

  SendWifiListRunnable(WiFiListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void run()
  {
    Message mg = new Message();
    mg.obj = AppUtils.getWifiList();
    mg.what = 66;
    fragment.handler.sendMessage(mg);
  }
}
