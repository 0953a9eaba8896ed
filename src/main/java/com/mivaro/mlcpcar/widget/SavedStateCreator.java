/*
 * Rebuilds PagerSlidingTabStrip.SavedState objects from a Parcel and makes typed arrays of them,
 * as Parcelable.Creator requires.
 */
package com.mivaro.mlcpcar.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel source) {
        return new PagerSlidingTabStrip.SavedState(
                source, (byte) 0);
    }

    public final Object[] newArray(int size) {
        return new PagerSlidingTabStrip.SavedState[size];
    }
}
