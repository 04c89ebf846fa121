package com.dalbevel.model

/**
 * A banner the server shows in a dialog and on the me page. buttonGotoType: 1 opens a WeChat mini
 * program (miniProgramId/miniProgramPath), 2 opens gotoUrl, 3 counts staySeconds down in the
 * button label. Only a banner with advertId above 0 is shown at start.
 */
data class AppBanner(
    var advertId: Int = 0,
    var bannerImageUrl: String?,
    var buttonText: String?,
    var buttonGotoType: Int = 0,
    var gotoUrl: String?,
    var miniProgramId: String?,
    var miniProgramPath: String?,
    var staySeconds: Int = 0
)
