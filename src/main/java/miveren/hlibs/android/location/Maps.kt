package miveren.hlibs.android.location

import android.content.Intent
import android.net.Uri

/**
 * Map helpers (part of the miveren.hlibs helper library).
 */
object Maps {
    /** An ACTION_VIEW intent for geo:lat,lon?q=lat,lon, which map apps show as a marked point. */
    @JvmStatic
    fun getMapIntent(longitude: String?, latitude: String?): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude"))
}
