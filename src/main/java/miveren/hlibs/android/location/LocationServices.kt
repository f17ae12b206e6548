package miveren.hlibs.android.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Gets the device location once and calls back with it, or with null when none comes within
 * 30 seconds, no provider is on, or location permission is missing (part of the miveren.hlibs helper library). The callback runs on the main thread.
 * fresh: true skips the providers' last known fixes and waits for a new one.
 */
class LocationServices(activity: Activity, fresh: Boolean, private val callback: (Location?) -> Unit) : LocationListener {
    private val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val handler = Handler(Looper.getMainLooper())
    private var done = false

    init {
        try {
            val providers = PROVIDERS.filter { manager.isProviderEnabled(it) }
            val last = if (fresh) null else providers.firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
            if (last != null || providers.isEmpty()) {
                finish(last)
            } else {
                providers.forEach { manager.requestLocationUpdates(it, 0L, 0f, this, Looper.getMainLooper()) }
                handler.postDelayed({ finish(null) }, TIMEOUT_MS)
            }
        } catch (e: SecurityException) {
            finish(null)
        }
    }

    override fun onLocationChanged(location: Location) = finish(location)

    private fun finish(location: Location?) {
        if (done) return
        done = true
        handler.removeCallbacksAndMessages(null)
        manager.removeUpdates(this)
        callback(location)
    }

    companion object {
        private val PROVIDERS = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        private const val TIMEOUT_MS = 30000L

        /** True when the GPS or the network provider is on. */
        @JvmStatic
        fun isEnable(locationManager: LocationManager): Boolean =
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        /** Asks for fine location unless it is already granted. */
        @JvmStatic
        fun requestGPSPermisson(activity: Activity) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
            }
        }
    }
}
