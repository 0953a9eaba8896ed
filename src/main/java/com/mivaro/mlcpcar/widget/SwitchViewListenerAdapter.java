/*
 * Turns the switch's on and off callbacks into switchToState(4) and switchToState(1), finishing
 * the state a tap set.
 */
package com.mivaro.mlcpcar.widget;

final class SwitchViewListenerAdapter implements SwitchListener {
    final SwitchView view;

    SwitchViewListenerAdapter(SwitchView switchView) {
        this.view = switchView;
    }

    public final void onSwitchOn() {
        this.view.switchToState(4);
    }

    public final void onSwitchOff() {
        this.view.switchToState(1);
    }
}
