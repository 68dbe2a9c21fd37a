/*
 * Parcelable subclass of StuctureBean that moves its state through an Android Parcel by handing
 * every read, write and copy to PGUtils.
 */
package com.eldero.stzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class StuctureBean$$Parcelable extends StuctureBean implements Parcelable {

    /**
     * Android requires this static CREATOR to rebuild the object when a Parcel is unmarshalled.
     */
    public static final Creator<StuctureBean$$Parcelable> CREATOR = new Creator<StuctureBean$$Parcelable>() {
        @Override
        public StuctureBean$$Parcelable createFromParcel(Parcel source) {
            return new StuctureBean$$Parcelable(source);
        }

        @Override
        public StuctureBean$$Parcelable[] newArray(int size) {
            return new StuctureBean$$Parcelable[size];
        }
    };

    public StuctureBean$$Parcelable(Parcel source) {
        PGUtils.read(this, source);
    }

    /**
     * Turns a plain StuctureBean into a parcelable one by cloning its state into this instance.
     */
    public StuctureBean$$Parcelable(StuctureBean user) {
        PGUtils.clone(user, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }
}
