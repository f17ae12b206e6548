package miveren.hlibs.android.inet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Link helpers (part of the miveren.hlibs helper library).
 */
object Browser {
    /** Opens url in a Custom Tab. */
    @JvmStatic
    fun startTab(activity: Activity, url: String) {
        CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url))
    }

    /** Opens url with whatever app handles ACTION_VIEW for it. */
    @JvmStatic
    fun openLink(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Opens this app's store page (market://details?id=<package>). */
    @JvmStatic
    fun openPlayStore(context: Context) = openLink(context, "market://details?id=" + context.packageName)

    /** Offers url as plain text through the system share chooser. */
    @JvmStatic
    fun shareLink(context: Context, url: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        context.startActivity(Intent.createChooser(send, null))
    }
}
