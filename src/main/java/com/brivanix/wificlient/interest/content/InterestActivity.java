/*
 * Only inflates the activity_interest layout. Its back handling defers entirely to DmBaseActivity,
 * so it behaves exactly like the base class.
 */
package com.brivanix.wificlient.interest.content;

import android.os.Bundle;

import com.brivanix.wificlient.activity.DmBaseActivity;
import com.omniashare.wifishare.R;

public class InterestActivity extends DmBaseActivity {

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_interest);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
