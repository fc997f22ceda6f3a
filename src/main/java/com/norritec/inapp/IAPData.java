/*
 * Carries one product through a Parcel so it can travel in an intent or saved state. writeToParcel
 * and the Parcel constructor must keep the same field order, or the fields come back swapped.
 */
package com.norritec.inapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product that can be bought in the app: its name, product id (sku), description, store price
 * and whether it is bought.
 */
public class IAPData implements Parcelable {
    public String name;
    public String sku;
    public String description;
    /**
     * Empty until a store price is set; a parcel always carries it.
     */
    public String price = "";
    public boolean bought;

    public IAPData(String name, String sku, String description, boolean bought) {
        this.name = name;
        this.sku = sku;
        this.description = description;
        this.bought = bought;
    }

    IAPData(Parcel in) {
        name = in.readString();
        sku = in.readString();
        description = in.readString();
        price = in.readString();
        // bought travels as an int, 1 for true and 0 for false.
        bought = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(sku);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeInt(bought ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are inside.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild objects and arrays from a parcel.
     */
    public static final Creator<IAPData> CREATOR = new Creator<IAPData>() {
        @Override
        public IAPData createFromParcel(Parcel in) {
            return new IAPData(in);
        }

        @Override
        public IAPData[] newArray(int size) {
            return new IAPData[size];
        }
    };
}
