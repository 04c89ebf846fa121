// Stand-in for the BaijiaYun live SDK's LiveSDK settings.
package com.baijiayun.livecore;

import com.baijiayun.livecore.context.LPConstants;

public class LiveSDK {
    public static LPConstants.LPDeployType deployType = LPConstants.LPDeployType.Product;
}
