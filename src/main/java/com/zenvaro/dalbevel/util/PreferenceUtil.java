package com.zenvaro.dalbevel.util;

import android.content.Context;

import com.dalbevel.utils.DefaultKv;

/**
 * The SD-card flags that SdcardChangedReceiver sets for the download screens, in DefaultKv.
 */
public class PreferenceUtil {

    public PreferenceUtil(Context context) {
    }

    /** Downloads moved to the external card while another card was removed: tell the user. */
    public void setIsShowChangeSdcardTip(boolean show) {
        DefaultKv.INSTANCE.putBoolean("isShowChangeSdcardTip", show);
    }

    /** A card was mounted while downloads point at the external card: ask about it. */
    public void setIsShowExtSdcardMountDialog(boolean show) {
        DefaultKv.INSTANCE.putBoolean("isShowExtSdcardMountDialog", show);
    }
}
