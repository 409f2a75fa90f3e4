package app.util

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address
import java.net.NetworkInterface

object NetworkUtils {

    /** The device's first IPv4 address on a network that is up, other than loopback; "127.0.0.1" when there is none. */
    fun getIpAddress(): String {
        for (nif in NetworkInterface.getNetworkInterfaces()) {
            if (!nif.isUp || nif.isLoopback) continue
            for (address in nif.inetAddresses) {
                if (address is Inet4Address) return address.hostAddress ?: continue
            }
        }
        return "127.0.0.1"
    }

    /** The connected network's type (ConnectivityManager.TYPE_WIFI, TYPE_ETHERNET …); -1 when there is none. */
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): Int {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return if (info != null && info.isConnected) info.type else -1
    }
}
