package app.util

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
}
