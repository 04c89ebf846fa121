/*
 * Carries a storage location's path, label, state, removable and emulated flags, and total and
 * free sizes through a Parcel. writeToParcel and the private Parcel constructor handle the same
 * seven fields in the same order, and CREATOR is the only way shown to build an instance.
 */
package com.zenvaro.dalbevel.util.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class StorageInfo implements Parcelable {

    private final String path;
    private final String label;
    private final String state;
    private final boolean removable;
    private final boolean emulated;

    private final long totalSize;
    private final long freeSize;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out,int flags) {
        out.writeString(path);
        out.writeString(label);
        out.writeString(state);
        // Booleans go as one byte each, 1 or 0; the reader treats any nonzero byte as true.
        out.writeByte((byte) (removable? 1:0));
        out.writeByte((byte) (emulated? 1:0));
        out.writeLong(totalSize);
        out.writeLong(freeSize);
    }

    /**
     * Reads must follow writeToParcel's order exactly; reordering either side shifts every later
     * field.
     */
    private StorageInfo(Parcel in) {
        path=in.readString();
        label=in.readString();
        state=in.readString();
        removable=in.readByte() != 0;
        emulated=in.readByte() != 0;
        totalSize=in.readLong();
        freeSize=in.readLong();
    }

    public static final Creator<StorageInfo> CREATOR = new Creator<StorageInfo>() {
        // createFromParcel and newArray just call these two helpers.
        public StorageInfo readInfo(Parcel in) {
            return new StorageInfo(in);
        }

        public StorageInfo[] newInfoArray(int size) {
            return new StorageInfo[size];
        }

        @Override
        public StorageInfo createFromParcel(Parcel in) {
            return readInfo(in);
        }

        @Override
        public StorageInfo[] newArray(int size) {
            return newInfoArray(size);
        }
    };
}
