/*
 * Stand-in for androidx.databinding.ObservableBoolean of databinding-runtime (not served).
 */
package androidx.databinding;

import java.io.Serializable;

/**
 * The library's ObservableBoolean is also Parcelable and has a CREATOR; this stub is only
 * Serializable, so it cannot be written to a Parcel.
 */
public class ObservableBoolean extends BaseObservableField implements Serializable {
    static final long serialVersionUID = 1L;
    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public ObservableBoolean() {
    }

    public ObservableBoolean(Observable... dependencies) {
        super(dependencies);
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
