/*
 * Tests toolbar actions of MainActivity and some screen behaviour: the wallet shortcut, the info
 * dialog, the update snackbar, pull-to-refresh, hiding the bottom bar on scroll, and the USB
 * product text. install fakes the apps the shortcuts launch by registering a launcher activity for
 * a package in Robolectric's package manager, and started takes the next activity the app
 * launched. The update test sets the version the update server reports before starting the screen.
 * It puts the app's own version back in finally, so later tests see no update.
 */
package com.zalroria.dummy_kotlin_multidex

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.R.id.snackbar_action
import com.google.android.material.R.id.snackbar_text
import com.zalroria.dummy_kotlin_multidex.Dao.Card
import miveren.hlibs.android.Web
import miveren.hlibs.compat.USBCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToolbarJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a fresh MainActivity; App settings changed before the call decide what its menu
     * shows.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun started(): Intent {
        // Waits in case the launch is posted to the main looper rather than made during the tap;
        // peek leaves the intent in place, and the next line takes it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }
    private fun message() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Adds a component named pkg.Main with a MAIN/LAUNCHER filter, so the package has a launcher
     * entry to resolve.
     */
    private fun install(pkg: String) = ComponentName(pkg, "$pkg.Main").let {
        shadowOf(app.packageManager).addActivityIfNotPresent(it)
        shadowOf(app.packageManager).addIntentFilterForActivity(it, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun walletIconShownBySettingLaunchesGoogleOrSamsungWallet() {
        // While showGoogleWalletIcon is false, the wallet item is hidden.
        assertFalse(start().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_open_wallet).isVisible)
        App.showGoogleWalletIcon = true
        val m = start()
        assertTrue(m.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_open_wallet).isVisible)
        install("com.google.android.apps.walletnfcrel")
        m.tap(R.id.action_open_wallet)
        assertEquals("com.google.android.apps.walletnfcrel", started().component!!.packageName)
        // Switching to the other wallet while its package is not installed shows a toast instead
        // of a launch.
        App.usingSSWallet = true
        m.tap(R.id.action_open_wallet)
        assertEquals("No Wallet App found!", ShadowToast.getTextOfLatestToast())
        install("com.samsung.android.spay")
        m.tap(R.id.action_open_wallet)
        assertEquals("com.samsung.android.spay", started().component!!.packageName)
    }

    @Test
    fun infoDialogShowsVersionAndOpensStorePage() {
        start().tap(R.id.menu_info)
        // The message carries the app's version, which the test expects to be 1.1.67.
        assertTrue(message().contains("Version: 1.1.67"))
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick()
        assertEquals("market://details?id=" + app.packageName, started().dataString)
    }

    /**
     * Tells the update endpoint which version to report for this package; the reply is not used.
     */
    private fun serverVersion(v: String) =
        Web().JSONSync("https://update.sample.example/_stub/update", """{"package":"${app.packageName}","version":"$v"}""")

    @Test
    fun newerVersionOnUpdateServerGivesSnackbarWithUpdateDialog() {
        try {
            serverVersion("1.2.0")
            val m = start()
            waitUntil { m.findViewById<TextView>(snackbar_text) != null }
            // 1.2.0 is newer than 1.1.67, so a snackbar names it, and the snackbar's action opens
            // a dialog carrying that version.
            assertEquals("Bản cập nhật mới Bank Cards(1.2.0)", m.findViewById<TextView>(snackbar_text).text)
            m.findViewById<View>(snackbar_action).performClick()
            waitUntil { ShadowDialog.getLatestDialog() != null }
            assertTrue(message().contains("1.2.0"))
            serverVersion("1.1.67")
            val same = start()
            // A real 1.5 s wait and one looper pass give the check time to finish before asserting
            // that the equal version 1.1.67 brings no snackbar.
            Thread.sleep(1500)
            waitUntil { true }
            assertNull(same.findViewById(snackbar_text))
        } finally {
            serverVersion("1.1.67")
        }
    }

    @Test
    fun swipeRefreshStopsAndScrollingHidesAndShowsBottomBar() {
        // Forty rows make the list long enough to scroll.
        repeat(40) { App.db.cardDao().insert(Card("Card $it", "$it", "text", 5)) }
        val m = start()
        waitUntil { m.cardAdaptor.mDataset.size == 40 }
        val swipe = m.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        swipe.isRefreshing = true // a pull shows the spinner, then the layout calls its listener
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Reflection reaches the private mListener because the test has no public way to fire it;
        // by the time onRefresh returns, the spinner must already be off.
        assertFalse(swipe.isRefreshing)
        val list = m.findViewById<RecyclerView>(R.id.recycler_view)
        val bar = m.findViewById<View>(R.id.bottom_app_bar)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // next frames lay the rows out
        list.scrollBy(0, -1000) // back to the top, wherever the first layout left it
        list.scrollBy(0, 200)
        assertEquals(View.GONE, bar.visibility)
        list.scrollBy(0, -100)
        assertEquals(View.VISIBLE, bar.visibility)
    }

    @Test
    fun usbProductInfoIsVendorSlashProductName() {
        // Vendor id 1234, product id 42 and product name Reader; IUsbSerialReader.Default fills
        // the serial reader the builder needs.
        val device = UsbDevice.Builder("/dev/bus/usb/001/002", 1234, 42, 0, 0, 0, "Maker", "Reader", "1.0", arrayOf(), null, false, false, false, false, false)
            .build(android.hardware.usb.IUsbSerialReader.Default())
        // The text takes the form vendor/product-name, here 1234/42-Reader; the maker name does
        // not appear.
        assertEquals("1234/42-Reader", USBCompat.getProductInfo(device))
    }
}
