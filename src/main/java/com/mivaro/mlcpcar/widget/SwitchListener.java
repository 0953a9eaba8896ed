/*
 * Callback interface with two no-argument methods, one called for switching on and one for
 * switching off.
 */
package com.mivaro.mlcpcar.widget;

public interface SwitchListener {

  public void onSwitchOn();
  public void onSwitchOff();
}
