// Stand-in for the Lebo (hpplay) casting SDK's device-search callback.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    int BROWSE_SUCCESS = 1;
    int BROWSE_STOP = 3;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
