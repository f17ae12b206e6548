/*
 * Opens cards from the main list in ViewActivity and checks the code it draws, saving the QR image
 * and launching the bank app. open taps row i and builds ViewActivity from the intent that tap
 * started, so each call gives a new screen for that card. Native graphics mode lets the code view
 * draw real pixels.
 */
package com.zalroria.dummy_kotlin_multidex

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.widget.ImageView
import com.zalroria.dummy_kotlin_multidex.CardKit.row
import com.zalroria.dummy_kotlin_multidex.Dao.Card
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewCardTest {
    private fun open(m: MainActivity, i: Int): ViewActivity {
        m.row(i).performClick()
        return Robolectric.buildActivity(ViewActivity::class.java, shadowOf(m).nextStartedActivity).setup().get()
    }

    @Test
    fun tapOpensCardDrawnLarge() {
        CardKit.dao.insert(Card("A", "123456", "bar", 0))
        CardKit.dao.insert(Card("B", "QR-DATA", "qr", 1))
        val m = CardKit.main(2)
        val shown = (0..1).map { open(m, it) }.map { v ->
            listOf(v.intent.getStringExtra(Intent.EXTRA_TEXT), v.intent.getIntExtra("type", -1), v.title, CardKit.code(v.findViewById(R.id.codeView)))
        }
        // Type 0 comes out as CODE_128 at 480x160 and type 1 as QR_CODE at 260x260; the card's
        // text becomes the title and its code travels in EXTRA_TEXT.
        assertEquals(listOf(listOf("123456", 0, "bar", "CODE_128 480x160 123456"), listOf("QR-DATA", 1, "qr", "QR_CODE 260x260 QR-DATA")), shown)
    }

    @Test
    fun saveImageOrOpenBankAppThenCleanUp() {
        // Inserts a QR card, calls CardKit.bank, then keeps the shadow application for reading
        // broadcasts.
        val app = CardKit.dao.let { it.insert(Card("B", "QR-DATA", "qr", 1)); CardKit.bank(); shadowOf(RuntimeEnvironment.getApplication()) }
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val bankApp = ComponentName("com.bank.app", "com.bank.app.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(bankApp)
            addIntentFilterForActivity(bankApp, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        App.bankApp = bankApp.packageName
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BankQR").apply { mkdirs() }
        // A stale image put there first; saved checks that the folder holds only the new file, so
        // this one must be gone.
        File(dir, "qr_old.jpg").writeText("old")
        val m = CardKit.main(2)
        // Checks that the folder holds only the named file, that the file starts with the bytes
        // 0xFF 0xD8, and that the last media-scanner broadcast carried its URI.
        val saved = { name: String ->
            val f = File(dir, name)
            assertEquals(listOf(name), dir.list()!!.toList())
            assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), f.readBytes().take(2))
            assertEquals(Uri.fromFile(f), app.broadcastIntents.last { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }.data)
        }
        open(m, 0).tap(R.id.action_save_qr)
        saved("qr_single.jpg")
        assertEquals("QR image saved!", ShadowToast.getTextOfLatestToast())
        val v = open(m, 1)
        v.tap(R.id.action_open_bank)
        // The second row's image gets a name built from card data, and it takes the place of
        // qr_single.jpg in the folder.
        saved("qr_0123970436.jpg")
        assertEquals(bankApp, shadowOf(v).nextStartedActivity.component)
        // At 59 s of looper time the image is still there; at 60 s it is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals(1, dir.list()!!.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, dir.list()!!.size)
        // A folder holding a child at qr_single.jpg's path blocks the write, so saving reports
        // failure.
        File(dir, "qr_single.jpg/in the way").mkdirs() // a folder where the image goes cannot be written
        open(m, 0).tap(R.id.action_save_qr)
        assertEquals("QR image not saved!", ShadowToast.getTextOfLatestToast())
    }
}
