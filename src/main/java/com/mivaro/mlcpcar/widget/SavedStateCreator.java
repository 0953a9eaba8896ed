package com.mivaro.mlcpcar.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    /**
     * Parcelable.Creator for PagerSlidingTabStrip.SavedState.
     */
    public final Object createFromParcel(Parcel paramParcel) {
        PagerSlidingTabStrip.SavedState localSavedState = new PagerSlidingTabStrip.SavedState(
                paramParcel, (byte) 0);
        return localSavedState;
    }

    public final Object[] newArray(int paramInt) {
        // Returns an array of the given size whose elements are all null.
        PagerSlidingTabStrip.SavedState[] arrayOfSavedState = new PagerSlidingTabStrip.SavedState[paramInt];
        return arrayOfSavedState;
    }
}
