/*
 * A Parcelable.Creator for DataFrame: a parcel is passed on to a DataFrame constructor, and
 * newArray returns an array of nulls of the requested size.
 */
package com.cr.lantadex.net.frame;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a DataFrame from a parcel.
 */
class DataFrameCreator implements Parcelable.Creator<DataFrame> {
    @Override
    public DataFrame createFromParcel(Parcel source) {
        return new DataFrame(source);
    }

    @Override
    public DataFrame[] newArray(int size) {
        return new DataFrame[size];
    }
}
