package com.brivanix.wificlient.activity;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's activities; a FragmentActivity, since the main screen hosts support
 * fragments.
 */
public class DmBaseActivity extends FragmentActivity {
}
