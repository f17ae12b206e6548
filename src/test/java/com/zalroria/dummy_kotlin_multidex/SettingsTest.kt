/*
 * Opens the settings screen the way a user does, from MainActivity's action_settings, and clicks
 * preferences of FragmentSettings. It checks both what each one changes at once and what
 * App.loadConfig restores from SharedPreferences. The first test sets values through the UI, then
 * wipes App's fields and the night mode and reloads, which proves the values were saved under the
 * keys loadConfig reads. The second test sets the device brand before building the screen and
 * expects the wallet preference to be visible then.
 */
package com.zalroria.dummy_kotlin_multidex

import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.zalroria.dummy_kotlin_multidex.ui.ActivitySettings
import com.zalroria.dummy_kotlin_multidex.ui.FragmentSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Taps action_settings on the main screen and opens the screen it asks for. */
    private fun settings(): FragmentSettings {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tap(R.id.action_settings)
        val intent = shadowOf(main).nextStartedActivity
        // Checks that the intent targets ActivitySettings before building that activity from it,
        // so the fragment lookup below runs on the screen the app asked for.
        assertEquals(ActivitySettings::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ActivitySettings::class.java, intent).setup().get()
        return screen.supportFragmentManager.findFragmentById(R.id.fragment_settings) as FragmentSettings
    }

    /**
     * Throws a NullPointerException if the key is not in the fragment's preference tree.
     */
    private fun FragmentSettings.pref(key: String) = findPreference<Preference>(key)!!

    @Test
    fun settingsAreAppliedAndSavedUnderTheKeysAppLoads() {
        val f = settings()
        // The wallet preference is hidden under the default brand.
        assertFalse(f.pref("conf_using_samsung_wallet").isVisible)
        f.pref("select_app_language").performClick()
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        f.pref("conf_show_google_wallet").performClick()
        f.pref("conf_bank_app").performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        // Picks the third row of the list dialog; the test then polls App.bankApp rather than
        // asserting at once.
        dialog().listView.performItemClick(null, 2, 2)
        waitUntil { App.bankApp == "com.VCB" }
        assertTrue(App.showGoogleWalletIcon)
        f.pref("forceLight").performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // Resets App's in-memory values and the night mode to what a fresh start would have, so
        // the asserts after loadConfig can pass only if the values were saved.
        App.showGoogleWalletIcon = false
        App.bankApp = "none"
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) // as at a restart
        // The icon choice is written straight to preferences with commit, which writes
        // synchronously, to check that loadConfig reads the appIconConf key.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("appIconConf", "alt").commit()
        App.loadConfig(app)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertEquals("alt", App.getAppIcon())
        assertTrue(App.showGoogleWalletIcon)
        assertEquals("com.VCB", App.bankApp)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("forceLight", false))
        // A second click turns forceLight off, and night mode goes back to following the system.
        f.pref("forceLight").performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun samsungWalletSettingOnlyOnSamsung() {
        ShadowBuild.setBrand("Samsung")
        val f = settings()
        assertTrue(f.pref("conf_using_samsung_wallet").isVisible)
        f.pref("conf_using_samsung_wallet").performClick()
        assertTrue(App.usingSSWallet)
    }
}
