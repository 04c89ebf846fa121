package com.zenvaro.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/** Connection state from ConnectivityManager, and callbacks that tell WiFi from mobile data. */
object NetworkUtils {
    /** A ConnectivityManager callback that also reports which transport a network came up on. */
    open class NetworkCallback : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, caps)
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) onWifiConnect()
            else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) onMobileConnect()
        }

        open fun onWifiConnect() {}
        open fun onMobileConnect() {}
    }

    private fun manager(context: Context) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun caps(context: Context): NetworkCapabilities? =
        manager(context).run { activeNetwork?.let { getNetworkCapabilities(it) } }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean =
        caps(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic fun isNetworkAvailable(context: Context) = isNetworkConnected(context)
    @JvmStatic fun isConnected(context: Context) = isNetworkConnected(context)

    @JvmStatic
    fun isWifiConnected(context: Context) = caps(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    @JvmStatic
    fun isMobileConnected(context: Context) = caps(context)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

    @JvmStatic
    fun registerCallback(context: Context, callback: NetworkCallback) = manager(context).registerDefaultNetworkCallback(callback)

    @JvmStatic fun registerNetworkCallback(context: Context, callback: NetworkCallback) = registerCallback(context, callback)

    @JvmStatic
    fun unregisterCallback(context: Context, callback: NetworkCallback) {
        try {
            manager(context).unregisterNetworkCallback(callback)
        } catch (e: IllegalArgumentException) {
            // not registered
        }
    }

    @JvmStatic fun unregisterNetworkCallback(context: Context, callback: NetworkCallback) = unregisterCallback(context, callback)
}
