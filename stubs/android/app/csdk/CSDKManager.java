// Stand-in for Lenovo's CSDK device manager (android.app.csdk.CSDKManager), present only on
// Lenovo education tablets; here no device info is available.
package android.app.csdk;

import android.content.Context;

public class CSDKManager {
    public CSDKManager(Context context) {
    }

    public String getDeviceInfo(int type) {
        return null;
    }
}
