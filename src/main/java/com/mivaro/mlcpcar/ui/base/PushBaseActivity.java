/*
 * Delivers broadcasts with the action "com.mivaro.mlcpcar.message" to subclasses: the receiver
 * built in the constructor is registered in onCreate, unregistered in onDestroy, and passes each
 * message to onPushMessage.
 */
package com.mivaro.mlcpcar.ui.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

public abstract class PushBaseActivity extends BaseActivity {
  private BroadcastReceiver messageReceiver;

  public PushBaseActivity() {
    super();
    this.messageReceiver = new PushReceiver(this);
  }

  @Override
  protected BaseActivity getActivityInstance() {
    return this;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.mivaro.mlcpcar.message");
    this.registerReceiver(this.messageReceiver, filter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate; unregistering a receiver that was never registered
    // would throw.
    this.unregisterReceiver(this.messageReceiver);
  }

  public abstract void onPushMessage(String message);
}
