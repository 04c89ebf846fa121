/*
 * Carries an image's path and uri through a Parcel, writing path first and then uri. Equality and
 * hash use the path alone, so two infos with the same path match in sets and lists whatever their
 * uri.
 */
package com.zenvaro.imagepicker.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image on the device: its file path and content uri. Two infos are equal when their paths
 * are.
 */
public class ImageInfo implements Parcelable {
    public String path;
    public Uri uri;

    public ImageInfo(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    protected ImageInfo(Parcel in) {
        path = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // An info with a null path equals nothing, not even itself or another null-path info.
        return o instanceof ImageInfo && path != null && path.equals(((ImageInfo) o).path);
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null path, so hashing still works for infos that equals rejects.
        return path == null ? 0 : path.hashCode();
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
