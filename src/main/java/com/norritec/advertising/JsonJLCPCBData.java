/*
 * Holds a small set of banner settings, filled with fixed defaults from a Context and passed
 * between components as a Parcelable. Myapp creates one instance at startup, and its flagF field,
 * unless the application is expired, decides whether banner layouts stay visible. writeToParcel
 * and the Parcel constructor must write and read the fields in exactly the same order and types,
 * or every field after a mismatch is read garbled.
 */
package com.norritec.advertising;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import v4.DateUtil;

public class JsonJLCPCBData implements Parcelable {
    public String packageName;
    public String mainUrl;
    public int intervalMinutes;
    public boolean flagF;
    public long expiryTime;
    public boolean flagH;
    public boolean showBanner;
    public int version;
    public String exhibitionUrl;

    public JsonJLCPCBData(Context c) {
        packageName = c.getPackageName();
        mainUrl = "https://jlcpcb.com/m";
        intervalMinutes = 15;
        flagF = false;
        // Expiry kept as the long that DateUtil.parseMillis returns for a fixed timestamp string.
        expiryTime = DateUtil.parseMillis("20190831235959");
        flagH = false;
        showBanner = true;
        version = 1;
        exhibitionUrl = "https://jlcpcb.com/E-exhibition?utm_source=hzapp";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(mainUrl);
        dest.writeInt(intervalMinutes);
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats only 1 as true.
        dest.writeInt((flagF) ? 1 : 0);
        dest.writeLong(expiryTime);
        dest.writeInt(flagH ? 1 : 0);
        dest.writeInt(showBanner ? 1 : 0);
        dest.writeInt(version);
        dest.writeString(exhibitionUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JsonJLCPCBData> CREATOR = new Creator<JsonJLCPCBData>() {
        @Override
        public JsonJLCPCBData createFromParcel(Parcel source) {
            return new JsonJLCPCBData(source);
        }

        @Override
        public JsonJLCPCBData[] newArray(int size) {
            return new JsonJLCPCBData[size];
        }
    };

    /**
     * Must mirror writeToParcel field for field: two strings, an int, a flag int, a long, two flag
     * ints, an int and a string.
     */
    public JsonJLCPCBData(Parcel source) {
        packageName = source.readString();
        mainUrl = source.readString();
        intervalMinutes = source.readInt();
        flagF = (1 == source.readInt()) ? true : false;
        expiryTime = source.readLong();
        flagH = (1 == source.readInt()) ? true : false;
        showBanner = (1 == source.readInt()) ? true : false;
        version = source.readInt();
        exhibitionUrl = source.readString();
    }


}
