/*
 * Stores the owner's height minus its text view's height as textBottomMargin, which
 * ExpandAnimation subtracts.
 */
package com.mivaro.mlcpcar.widget;

final class ExpandHeightUpdater implements Runnable {
    final ExpandableTextView owner;

    ExpandHeightUpdater(ExpandableTextView expandableTextView) {
        this.owner = expandableTextView;
    }

    @Override
    public final void run() {
        // Both heights are 0 before layout, so this is meaningful only after measuring.
        owner.textBottomMargin = owner.getHeight() - owner.textView.getHeight();
    }
}
