/*
 * Exercises cloud sign-in, the encryption password sheet, backup, restore, swipe sync and logout
 * of SyncSettings, each step through the app's UI. Results are checked both inside the app and by
 * calling the sync server directly. server posts the app's token, package and device name to a
 * path and parses the reply; cloud and cards read the cloud copy and the local table in forms that
 * can be compared. Each test calls openSync first: it does the two-tap sign-in and keeps the built
 * screen in screen for tests that re-create it. Because results arrive after the taps, checks wait
 * through waitUntil or confirm.
 */
package com.zalroria.dummy_kotlin_multidex

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.zalroria.dummy_kotlin_multidex.Dao.Card
import com.zalroria.dummy_kotlin_multidex.ui.SyncSettings
import miveren.hlibs.android.Web
import miveren.hlibs.android.systems.Encrypt
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.net.ProxySelector
import java.net.URL

/** Jobs 19-24: cloud sign-in and the SyncSettings screen against stubs/StubServer.java. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    /**
     * A getter, so each use asks Robolectric for the current application rather than keeping one
     * from construction.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()
    private lateinit var page: Intent
    private lateinit var screen: ActivityController<SyncSettings>

    /**
     * put changes extra in place, so an object passed in by the caller also gains token, app and
     * name.
     */
    private fun server(path: String, extra: JSONObject = JSONObject()) = JSONObject(Web().JSONSync(
        "https://appdata.sync.example$path",
        extra.put("token", App.getSyncToken(ctx)).put("app", ctx.packageName).put("name", App.getDeviceName()).toString()))

    /**
     * An empty data field means nothing is stored on the cloud and gives null; otherwise the field
     * is itself JSON text and is parsed a second time.
     */
    private fun cloud() = server("/download").optString("data").let { if (it == "") null else JSONObject(it) }

    /**
     * Turns each card into a list with nulls as empty strings and sorts by title, so two snapshots
     * compare equal whatever the row order.
     */
    private fun cards() = App.db.cardDao().getAll().map {
        listOf(it.cardTitle, it.cardId, it.cardText, it.cardType, it.longitude.orEmpty(), it.latitude.orEmpty(), it.addressName.orEmpty(), it.range)
    }.sortedBy { it[0] as String }

    /** action_cloud: sign-in page for the new token, signed in there, the same action opens SyncSettings. */
    private fun openSync(): SyncSettings {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each call waits for, removes and returns the next started activity, so two calls in a
        // row see the intents of the two taps in order.
        val next = { var i: Intent? = null; waitUntil { shadowOf(main).nextStartedActivity?.also { i = it } != null }; i!! }
        main.tap(R.id.action_cloud)
        page = next()
        // Fetching the sign-in page signs the token in, so the second tap opens SyncSettings
        // instead of the page.
        URL(page.dataString).readText()
        main.tap(R.id.action_cloud)
        val open = next()
        assertEquals(SyncSettings::class.java.name, open.component!!.className)
        screen = Robolectric.buildActivity(SyncSettings::class.java, open).setup()
        val sync = screen.get()
        // Waits for the main layout to become visible; the name and email checks depend on it.
        waitUntil { sync.binding.mainLayout.visibility == View.VISIBLE }
        return sync
    }

    private fun confirm(message: String) {
        var d: AlertDialog? = null
        // Polls for the latest dialog that is showing and has exactly this message, because older
        // dialogs stay in ShadowDialog's history and the new one may show later.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
            ?.also { d = it }?.findViewById<TextView>(android.R.id.message)?.text == message }
        d!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun cloudSignInThenSyncSettingsShowsAccount() {
        val sync = openSync()
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("sync.example/signin", page.data!!.host + page.data!!.path)
        assertEquals(App.getSyncToken(ctx), page.data!!.getQueryParameter("token"))
        assertEquals("Stub User", sync.binding.textName.text.toString())
        assertEquals("stub.user@sync.example", sync.binding.textEmail.text.toString())
    }

    @Test
    fun passwordSheetSavesPasswordAndImportsSharedKey() {
        val sync = openSync()
        val sheet = {
            sync.binding.btnEncryptPassword.performClick()
            var v: View? = null
            waitUntil { sync.supportFragmentManager.findFragmentByTag("EncryptPassword")?.view?.also { v = it } != null }
            v!!
        }
        var v = sheet()
        // With no saved key, the import button is hidden.
        assertEquals(View.GONE, v.findViewById<View>(R.id.btn_import).visibility)
        v.findViewById<EditText>(R.id.textPassword).setText("s3cret")
        v.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("s3cret", App.getEncPassword())
        // Opening the sheet again runs its setup again, now with a saved key, so import is
        // offered.
        v = sheet() // LocalEncryptKeySharing now shares the saved key
        val field = v.findViewById<EditText>(R.id.textPassword)
        field.setText("")
        v.findViewById<View>(R.id.btn_import).performClick()
        assertEquals("s3cret", field.text.toString())
        assertEquals("Import the shared sync key", v.findViewById<TextView>(R.id.btn_import).text.toString())
        screen.recreate() // a rotation re-creates the sheet, which closes having no callback
        waitUntil { screen.get().supportFragmentManager.findFragmentByTag("EncryptPassword") == null }
    }

    private fun backupThenRestore(password: String) {
        App.setEncPass(ctx, password)
        App.db.cardDao().insert(Card("Shop", "123456", "loyalty", 0))
        App.db.cardDao().insert(Card("Wifi", "WIFI:S:home;;", "qr", 1, "105.85", "21.02", "Hanoi", 120))
        App.db.cardDao().insert(Card("Bank", """{"bankId":"VCB","bankAccount":"0123","bankValue":"5000","bankContent":"an"}""", "NGUYEN A", 2))
        val saved = cards()
        val sync = openSync()
        // With no password, the cloud is first given a change value of Long.MAX_VALUE / 2
        // (4611686018427387903), which the app treats as newer than its own, so backup asks for a
        // second confirm.
        if (password == "") server("/upload", JSONObject().put("data", """{"change":${Long.MAX_VALUE / 2},"data":"{}"}"""))
        sync.binding.btnBackup.performClick()
        confirm("Backup will override all data on cloud, do you wan continue.")
        if (password == "") confirm("Cloud data is newest than device. Continue.")
        // Backup counts as done once the cloud's change equals the app's change token.
        waitUntil { cloud()?.getLong("change") == App.getChangeToken() }
        val sent = cloud()!!.getString("data")
        val plain = if (password == "") sent else {
            // With a password, the uploaded data is lowercase hex, which is turned back into bytes
            // and decrypted with the same password to check that the three cards are inside.
            assertTrue(sent.matches(Regex("[0-9a-f]+")))
            String(Encrypt.decrypt(password, sent.hexToByteArray()))
        }
        assertEquals(3, JSONObject(plain).getJSONArray("cards").length())

        App.db.cardDao().deleteAll()
        // Swaps the saved cards for one different card, so restore has something to overwrite and
        // a failed restore shows.
        App.db.cardDao().insert(Card("Local", "1", "only here", 0))
        val local = cards()
        if (password != "") {
            // A wrong password makes restore fail with a toast and leaves the local card
            // unchanged.
            App.setEncPass(ctx, "wrong")
            sync.binding.btnRestore.performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() == "Can't decrypt data. Maybe invalid password!" }
            assertEquals(local, cards())
            App.setEncPass(ctx, password)
        }
        sync.binding.btnRestore.performClick()
        // With the right password, restore brings back exactly the three cards saved before the
        // backup.
        waitUntil { cards() == saved }
    }

    @Test
    fun backupAndRestoreWithoutPasswordAfterNewerCloudConfirm() = backupThenRestore("")

    @Test
    fun backupAndRestoreEncryptedAndWrongPasswordKeepsLocalCards() = backupThenRestore("pa55")

    @Test
    fun offlineBackupRestoreAndSignInSayNoConnection() {
        val sync = openSync()
        val online = ProxySelector.getDefault()
        // Sends connections made through the default ProxySelector to loopback port 1, which the
        // test expects to fail, so each request reports no connection; finally puts the old
        // selector back even if an assert fails.
        ProxySelector.setDefault(ProxySelector.of(InetSocketAddress("127.0.0.1", 1)))
        try {
            // Waits for the toast, then resets ShadowToast so that the next call needs a new
            // toast, not the same one again.
            val said = { waitUntil { ShadowToast.getTextOfLatestToast() == "No internet or server maintenance." }; ShadowToast.reset() }
            sync.binding.btnBackup.performClick()
            confirm("Backup will override all data on cloud, do you wan continue.")
            said()
            assertEquals(View.GONE, sync.binding.progressBar.visibility)
            sync.binding.btnRestore.performClick()
            said()
            assertEquals(View.GONE, sync.binding.progressBar.visibility)
            // A fresh SyncSettings that cannot reach the server shows the same toast and finishes
            // itself.
            val again = Robolectric.buildActivity(SyncSettings::class.java).setup().get()
            said()
            assertTrue(again.isFinishing)
        } finally {
            ProxySelector.setDefault(online)
        }
    }

    @Test
    fun swipeSyncSavedAndLogoutSignsOut() {
        val sync = openSync()
        // The switch is saved both in App and under the swipeSyncConf preference.
        sync.binding.swichToggleSync.performClick()
        assertTrue(App.getSwipeSync())
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("swipeSyncConf", false))
        sync.binding.btnLogout.performClick()
        waitUntil { sync.isFinishing }
        assertFalse(App.getSwipeSync())
        // After logout the server reports the token as not signed in.
        assertFalse(server("/login").getBoolean("status"))
        val again = Robolectric.buildActivity(SyncSettings::class.java).setup().get()
        waitUntil { again.isFinishing } // a token not signed in closes the screen
    }
}
