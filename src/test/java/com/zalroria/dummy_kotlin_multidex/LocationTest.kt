/*
 * Checks the card location features against Robolectric's LocationManager, which is fed simulated
 * GPS positions. Each test grants fine location first, simulates a position, then starts
 * MainActivity with seeded cards; start waits until the adapter lists them all, because loading
 * finishes on the main looper. Actions on a card go through the context menu of the first row.
 * Results are read from the latest dialog title, the stored Card rows and the intents the app
 * starts.
 */
package com.zalroria.dummy_kotlin_multidex

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Dialog
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalroria.dummy_kotlin_multidex.Dao.Card
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val lm = shadowOf(app.getSystemService(LocationManager::class.java))

    @Before
    fun grant() = shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)

    /**
     * The position carries the current time; here latitude comes before longitude, while Card
     * takes longitude before latitude.
     */
    private fun fix(lat: Double, lon: Double) = lm.simulateLocation(Location(GPS_PROVIDER).apply {
        latitude = lat; longitude = lon; time = System.currentTimeMillis() })

    private fun start(vararg cards: Card): MainActivity {
        cards.forEach { App.db.cardDao().insert(it) }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { m ->
            waitUntil { m.cardAdaptor.mDataset.size == cards.size }
        }
    }

    private fun menu(m: MainActivity, title: Int) {
        // Long-clicking the row opens its context menu, so the activity has a card for the item
        // chosen next; that item is matched only by its title string.
        rows(m.findViewById<RecyclerView>(R.id.recycler_view))[0].performLongClick()
        m.onContextItemSelected(RoboMenuItem(m).setTitle(m.getString(title)))
    }

    private fun dialogTitle(): String {
        return dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
    }

    @Test
    fun cardLocationIsSetOpenedInMapsAndCleared() {
        fix(10.5, 106.25)
        val m = start(Card("Shop", "111", "t", 0))
        val dao = App.db.cardDao()
        menu(m, R.string.set_current_locations)
        waitUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(app.getString(R.string.gps_success), dialogTitle())
        // A position of lat 10.5, lon 106.25 is stored as longitude "106.25" and latitude "10.5",
        // both as strings.
        assertEquals("106.25" to "10.5", dao.getAll()[0].let { it.longitude to it.latitude })
        // Waits until the adapter's copy holds the location as well, before asking to open maps.
        waitUntil { m.cardAdaptor.mDataset[0].longitude != null }
        menu(m, R.string.open_maps)
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The geo URI puts latitude first, 10.5,106.25, in both the path and the query.
        assertEquals("geo:10.5,106.25?q=10.5,106.25", shadowOf(app).nextStartedActivity.dataString)
        menu(m, R.string.clear_locations)
        waitUntil { dao.getAll()[0].longitude == null }
    }

    @Test
    fun distancesAreStoredQuietlyAfterStartAndOnTap() {
        fix(10.0, 106.0)
        val m = start(Card("Near", "1", "t", 0, "106.0", "10.001", null, -1), Card("None", "2", "t", 0))
        // Advances main-looper time by two seconds so that the work scheduled after start runs
        // without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The card lies 0.001° of latitude north of the simulated position, which the test expects
        // to be stored as a range of 110.
        waitUntil { App.db.cardDao().getByCardId("1")!!.range == 110 }
        // This automatic pass stores ranges without showing any dialog.
        assertNull(ShadowDialog.getLatestDialog())
        // Moving the position 0.001° east puts the card off diagonally, which the test expects as
        // 155; card 2 has no location and keeps range -1.
        fix(10.0, 106.001)
        m.tap(R.id.action_get_location)
        waitUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(app.getString(R.string.location_found), dialogTitle())
        assertEquals(listOf(155, -1), listOf("1", "2").map { App.db.cardDao().getByCardId(it)!!.range })
    }

    @Test
    fun noFixAndLocationOffShowTheirDialogs() {
        val m = start()
        m.tap(R.id.action_get_location)
        // With no position simulated, thirty seconds of looper time pass before the not-found
        // dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(app.getString(R.string.location_not_found), dialogTitle())
        // With both providers turned off, the same tap shows the service-off dialog at once, with
        // no wait.
        lm.setProviderEnabled(GPS_PROVIDER, false)
        lm.setProviderEnabled(NETWORK_PROVIDER, false)
        m.tap(R.id.action_get_location)
        assertEquals(app.getString(R.string.location_service_is_off), dialogTitle())
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
