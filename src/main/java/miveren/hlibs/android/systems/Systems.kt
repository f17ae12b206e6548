package miveren.hlibs.android.systems

import android.content.ActivityNotFoundException
import android.content.Context

/**
 * Installed-app helpers (part of the miveren.hlibs helper library).
 */
object Systems {
    /**
     * True when this app was not installed by the Play Store (installer unknown or another store).
     * getInstallerPackageName still works on API 30+, and unlike getInstallSourceInfo it gives null
     * rather than throwing when no installer is recorded.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isSideLoad(context: Context): Boolean =
        context.packageManager.getInstallerPackageName(context.packageName) != "com.android.vending"

    /** Starts packageName's launch activity; throws ActivityNotFoundException when it has none. */
    @JvmStatic
    fun runApp(packageName: String, context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
            ?: throw ActivityNotFoundException("No launch activity for $packageName")
        context.startActivity(intent)
    }
}
