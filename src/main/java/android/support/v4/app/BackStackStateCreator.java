package android.support.v4.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds a BackStackState from a parcel. newArray returns an array of
 * nulls of the requested size.
 */
public final class BackStackStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readStack(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createStackArray(size);
    }

    public BackStackState readStack(Parcel parcel) {
        return new BackStackState(parcel);
    }

    public BackStackState[] createStackArray(int size) {
        return new BackStackState[size];
    }
}
