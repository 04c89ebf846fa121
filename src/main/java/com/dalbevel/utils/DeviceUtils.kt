/*
 * Answers device questions by combining the hard-coded Build.MODEL, a device type kept in
 * DefaultKv, and screen measurements. The device type is read from storage once and then cached in
 * memory. setDeviceType updates both the cache and the stored value, so the two stay in step only
 * when that setter is used. Serial numbers come from SystemPropertyReader, chosen by model. hdInfo
 * is simply stored and read back.
 */
package com.dalbevel.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.zenvaro.utils.DeviceUtils as AppUtils
import com.zenvaro.utils.Md5Utils
import com.dalbevel.MainApplication
import kotlin.math.pow
import kotlin.math.sqrt

object DeviceUtils {
    @JvmField val instance = this

    /**
     * Read once when the object is created; every model check below compares against this exact,
     * case-sensitive string.
     */
    private val model: String = Build.MODEL

    private val specialDeviceModels = arrayOf(
        "D6",
        "S809-JD",
        "S106-JD",
        "S108-JD",
        "S818-JD",
        "Lenovo TB-X306FC_PRC",
        "S803_JD",
        "BZK-W00",
        "BZA-W00",
        "BZD-AL00",
        "S802-JD",
        "Lenovo TB-X605F",
        "Lenovo TB-X504F",
        "S101-JD",
        "H105",
        "G801",
        "Lenovo TB-8304F",
        "Lenovo TB-8304F1",
        "S102-JD",
        "S103-JD",
        "S801-JD",
        "G801-JD",
        "Lenovo TB-8504F",
        "S808-JD",
        "Lenovo TB-8703F",
        "Lenovo TB-8X04F",
        "truly N703",
        "TRULY N703-JD",
        "N703S-JD",
        "N803-JD",
        "S806-JD",
        "A1_07",
        "Lenovo A7-60HC",
        "Lenovo 2 A8-50LC",
        "Lenovo 2 A8-50F",
        "S101",
        "S102"
    )

    fun getHdInfo(): String? = DefaultKv.getString("hdInfo")

    fun getSerialNumber(context: Context): String? {
        // Only the listed models return a value; every other model gets null. "T8" is handled here
        // even though it is not in specialDeviceModels.
        return when (model) {
            "Lenovo TB-X306FC_PRC" -> SystemPropertyReader.getCsdkDeviceInfo(context)
            "S818-JD", "S108-JD" -> SystemPropertyReader.getHrSerial()
            "T8" -> SystemPropertyReader.getSerialNumber()
            else -> null
        }
    }

    /**
     * -1 marks "not loaded yet". Once loaded, the stored value, or 0 when none is stored, replaces
     * it.
     */
    private var deviceType = -1

    fun getDeviceType(): Int {
        if (deviceType == -1) {
            deviceType = DefaultKv.getInt("zenvaroDeviceType", 0)
        }
        return deviceType
    }

    /**
     * A stored type of 0 (the default) or any negative value counts as not set.
     */
    fun isDeviceTypeSet(): Boolean = getDeviceType() > 0

    fun isSpecialPad(): Boolean {
        // Type 2 or the models "D6" and "T8" qualify. "D6" also matches isSpecialTablet through
        // the model list, so both can be true for it.
        return getDeviceType() == 2 || model == "D6" || model == "T8"
    }

    fun isSpecialTablet(): Boolean {
        // Types 1 and 3, or any model in specialDeviceModels, qualify.
        return getDeviceType() == 1 || getDeviceType() == 3 || model in specialDeviceModels
    }

    fun isLenovoTB8504F(): Boolean = model == "Lenovo TB-8504F"

    fun isTablet(context: Context): Boolean {
        // Kotlin's infix and binds tighter than >=, so the masked size class is compared with
        // LARGE; large and xlarge layouts pass. Otherwise the physical diagonal decides.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
                || isLargeScreen(context)
    }

    // Treats a screen diagonal of at least 8 inches as large
    fun isLargeScreen(context: Context): Boolean {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)

        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        val xdpi = metrics.xdpi
        val ydpi = metrics.ydpi

        // For example, 1200x1920 pixels at 240 dpi on both axes gives 5 and 8 inches, a diagonal
        // of about 9.43 inches, so the screen counts as large.
        val inchesW = screenWidth.toDouble() / xdpi
        val inchesH = screenHeight.toDouble() / ydpi
        val inches = sqrt((inchesW.toDouble()).pow(2.0) + (inchesH.toDouble()).pow(2.0))

        return inches >= 8.0
    }

    private val tabletModels = arrayOf(
        "S801-JD",
        "S803_JD",
        "Lenovo TB-X504F",
        "Lenovo TB-8304F1",
        "S806-JD",
        "S808-JD"
    )

    fun isKnownTabletModel(): Boolean {
        return model in tabletModels
    }

    fun getDeviceMd5(): String {
        // The !! throws if Md5Utils returns null for the Android ID.
        return Md5Utils.getMD5(AppUtils.getAndroidId(MainApplication.getApplication()))!!
    }

    fun setHdInfo(hdInfo: String) {
        DefaultKv.putString("hdInfo", hdInfo)
    }

    fun setDeviceType(type: Int) {
        // Updating the cache first means getDeviceType reflects the change at once, without
        // reading storage again.
        deviceType = type
        DefaultKv.putInt("zenvaroDeviceType", type)
    }
}
