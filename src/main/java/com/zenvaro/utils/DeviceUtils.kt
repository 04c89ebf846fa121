/*
 * Reads build, package and settings facts about the device and app, and opens system screens with
 * intents. Several getters are aliases of one another, such as getAppCode, getAppVersion,
 * getDeviceId and openAppSettingsFromFragment. Build fields that may be null become empty strings.
 * installApk and openInstallPermissionSettings always add FLAG_ACTIVITY_NEW_TASK, and
 * openAppSettings adds it only for a context that is not an activity.
 */
package com.zenvaro.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.tencent.mmkv.MMKV
import java.io.File
import java.security.MessageDigest

/** Device and app facts (versions, ids, model, signature) and the system screens for settings and installs. */
object DeviceUtils {
    @JvmStatic fun getBrand(): String = Build.BRAND ?: ""
    @JvmStatic fun getModel(): String = Build.MODEL ?: ""
    /**
     * The brand and model joined by one space; the context is not used.
     */
    @JvmStatic fun getDeviceModel(context: Context): String = "${getBrand()} ${getModel()}"
    @JvmStatic fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""
    @JvmStatic fun getSdkInt(): Int = Build.VERSION.SDK_INT
    @JvmStatic fun getOsType(): Int = Build.VERSION.SDK_INT

    /** The system's version code (SDK_INT); with a context, the app's. */
    @JvmStatic fun getVersionCode(): Int = Build.VERSION.SDK_INT

    /**
     * The first entry of SUPPORTED_ABIS is the device's preferred ABI. An empty array gives "".
     */
    @JvmStatic fun getCpuAbi(): String = Build.SUPPORTED_ABIS.firstOrNull() ?: ""

    /**
     * Reads the int versionCode field, which is why the deprecation warning is suppressed.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    @JvmStatic fun getAppCode(context: Context): Int = getVersionCode(context)

    /**
     * A package with no versionName gives "".
     */
    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic fun getAppVersion(context: Context): String = getVersionName(context)

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    @JvmStatic fun getDeviceId(context: Context): String? = getAndroidId(context)

    /** This device's id: MD5 of the Android id. */
    @JvmStatic fun getUdid(context: Context): String = Md5Utils.getMD5(getAndroidId(context) ?: "") ?: ""

    /** The id stored for the device the app was set up on, or null. */
    @JvmStatic fun getStoredUdid(): String? = MMKV.defaultMMKV()?.decodeString("udid")

    /** MD5 of the signing certificate as colon-separated upper-case hex pairs. */
    @Suppress("DEPRECATION")
    @SuppressLint("PackageManagerGetSignatures")
    @JvmStatic
    fun getSignatureFingerprint(context: Context): String {
        // Throws if the package cannot be found, which cannot happen for the app's own name.
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        // No signatures gives an empty string. Only the first certificate is hashed.
        val cert = info.signatures?.firstOrNull()?.toByteArray() ?: return ""
        // Each byte becomes two upper-case hex digits, negative bytes included. For example, bytes
        // 0x0A and 0xFF give "0A:FF".
        return MessageDigest.getInstance("MD5").digest(cert).joinToString(":") { "%02X".format(it) }
    }

    @JvmStatic
    fun openAppSettings(context: Context) {
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                .apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        )
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    @JvmStatic fun openAppSettings(fragment: Fragment) = openAppSettings(fragment.requireContext())
    @JvmStatic fun openAppSettingsFromFragment(fragment: Fragment) = openAppSettings(fragment)

    /**
     * Before Android O (API 26) there is no per-app install permission, so it counts as granted.
     */
    @JvmStatic
    fun hasInstallPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()

    @JvmStatic
    fun openInstallPermissionSettings(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Opens the system installer for the apk at path (shared through the app's FileProvider). */
    @JvmStatic
    fun installApk(context: Context, path: String) {
        // The authority must match a FileProvider declared in the manifest as packageName +
        // ".fileprovider", and the path must lie in one of its configured directories, or
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content uri it is handed.
        context.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }
}
