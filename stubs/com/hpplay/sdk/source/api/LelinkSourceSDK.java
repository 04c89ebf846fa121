// Stand-in for the Lebo (hpplay) screen-casting SDK: no receivers exist on this host, so a search
// reports an empty list; a mirror request is recorded and reported as started, stop as stopped.
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    private IBrowseListener browseListener;
    private ILelinkPlayerListener playListener;
    private boolean bound;
    private LelinkPlayerInfo mirroring;

    public static LelinkSourceSDK getInstance() { return INSTANCE; }

    public LelinkSourceSDK setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
        return this;
    }

    public LelinkSourceSDK setPlayListener(ILelinkPlayerListener listener) {
        playListener = listener;
        return this;
    }

    /**
     * Marks the SDK bound and reports success at once, whatever appId and appSecret are given,
     * whereas the real SDK verifies these credentials before it reports.
     */
    public void bindSdk(Context context, String appId, String appSecret, IBindSdkListener listener) {
        bound = true;
        if (listener != null) listener.onBindCallback(true);
    }

    public void unBindSdk() {
        bound = false;
        browseListener = null;
        playListener = null;
    }

    public boolean isBound() { return bound; }

    public void startBrowse() {
        if (browseListener != null) browseListener.onBrowse(IBrowseListener.BROWSE_SUCCESS, new ArrayList<LelinkServiceInfo>());
    }

    public void stopBrowse() {
    }

    public void startMirror(LelinkPlayerInfo info) {
        mirroring = info;
        if (playListener != null) playListener.onStart();
    }

    public LelinkPlayerInfo getMirroring() { return mirroring; }

    public void stopPlay() {
        if (mirroring == null) return;
        mirroring = null;
        if (playListener != null) playListener.onStop();
    }
}
