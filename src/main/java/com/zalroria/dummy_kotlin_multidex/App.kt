/*
 * Sets up process-wide state when the application starts: it loads secondary dex files, optionally
 * turns on crash reporting, registers a security provider, opens the Room database and copies
 * saved settings into companion fields. Android calls attachBaseContext before onCreate, so
 * MultiDex and ACRA are ready before onCreate touches Room or preferences. The companion object
 * holds settings as static fields. Each setter updates its field and then persists it with apply()
 * to the default SharedPreferences, and loadConfig reads them all back at startup. db is lateinit
 * and assigned only in onCreate, so reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package com.zalroria.dummy_kotlin_multidex

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import androidx.room.Room
import com.google.android.material.color.DynamicColors
import miveren.hlibs.android.helper.Random
import miveren.hlibs.android.systems.Systems
import java.security.Security
import org.acra.config.httpSender
import org.acra.config.toast
import org.acra.data.StringFormat
import org.acra.ktx.initAcra
import org.acra.sender.HttpSender

class App : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        DynamicColors.applyToActivitiesIfAvailable(this)
        // Below API 28, dark mode is forced here. loadConfig on the last line of onCreate
        // reapplies the same rule through updateDayNight, unless forceLight was saved as true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }

        // Position 1 makes Conscrypt the most-preferred provider for JCA lookups that do not name
        // a provider.
        Security.insertProviderAt(org.conscrypt.Conscrypt.newProvider(), 1)

        // Without MIGRATION_1_2, Room would fail to open a version-1 database file.
        // allowMainThreadQueries lets DAO calls run on the UI thread.
        db = Room.databaseBuilder(applicationContext, Database::class.java, "database")
            .addMigrations(MIGRATION_1_2)
            .allowMainThreadQueries().build()

        // Until this runs, the getters return the field defaults, such as 0 and empty strings.
        loadConfig(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Loads secondary dex files before the ACRA configuration classes below are touched.
        MultiDex.install(this)
        // Crash reporting is installed only when Systems.isSideLoad returns true for this context.
        if (Systems.isSideLoad(base)) {
            // Initializing here, before onCreate, lets crashes during onCreate be reported.
            initAcra {
                buildConfigClass = BuildConfig::class.java
                reportFormat = StringFormat.JSON
                //toast mode
                toast {
                    text = getString(R.string.msg_acra_comment_prompt)
                }
                // Reports are POSTed as JSON to this endpoint.
                httpSender {
                    uri = "https://reports.sample.example/"
                    httpMethod = HttpSender.Method.POST
                }
            }
        }
    }

    companion object {
        const val APPDATA_URL = "https://appdata.sample.example"

        // Samsung Wallet
        @Suppress("LocalVariableName")
        var usingSSWallet: Boolean = false

        @Suppress("LocalVariableName")
        var bankApp: String = "none"

        @Suppress("LocalVariableName")
        var showGoogleWalletIcon: Boolean = false

        /**
         * Milliseconds timestamp of the last change, or 0 when none has been stored.
         */
        private var CHANGE_TOKEN: Long = 0
        private var APP_ICON: String = ""
        private var ENCRYPT_PASSWORD: String = ""
        private var SYNC_TOKEN: String = ""
        private var cutOutTheme: Boolean = false
        private var forceLight: Boolean = false
        private var SWIPE_SYNC: Boolean = false

        private const val changeTokenConf = "changeTokenConf"
        private const val appIconConf = "appIconConf"
        private const val encPassConf = "encPassConf"
        private const val swipeSyncConf = "swipeSyncConf"
        private const val syncTokenConf = "syncTokenConf"

        lateinit var db: Database

        fun getChangeToken() = CHANGE_TOKEN

        fun getAppIcon() = APP_ICON

        fun getEncPassword() = ENCRYPT_PASSWORD

        fun getSwipeSync() = SWIPE_SYNC

        fun getDeviceName(): String = "${Build.BRAND}-${Build.MODEL}-${Build.DEVICE}"

        fun updateChangeToken(context: Context) {
            CHANGE_TOKEN = System.currentTimeMillis()
            val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            sp.edit().putLong(changeTokenConf, CHANGE_TOKEN).apply()
        }

        /**
         * Used to adopt a given timestamp rather than the current clock, persisted under the same
         * key.
         */
        fun updateChangeToken(context: Context, time: Long) {
            CHANGE_TOKEN = time
            val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            sp.edit().putLong(changeTokenConf, CHANGE_TOKEN).apply()
        }

        /**
         * Lazily creates a 128-character random token and persists it. Because loadConfig restores
         * the stored token, the token is normally generated once and then reused. If this is
         * called before loadConfig, a fresh token overwrites the stored one.
         */
        fun getSyncToken(context: Context): String {
            if (SYNC_TOKEN == "") {
                SYNC_TOKEN = Random.getRandomString(128)
                val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                sp.edit().putString(syncTokenConf, SYNC_TOKEN).apply()
            }
            return SYNC_TOKEN
        }

        fun setAppIcon(context: Context, icon: String) {
            APP_ICON = icon
            val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            sp.edit().putString(appIconConf, APP_ICON).apply()
        }

        fun setEncPass(context: Context, password: String) {
            ENCRYPT_PASSWORD = password
            val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            sp.edit().putString(encPassConf, ENCRYPT_PASSWORD).apply()
        }

        /**
         * The literal key must match the one read in loadConfig.
         */
        fun setCutout(context: Context, isCutout: Boolean) {
            cutOutTheme = isCutout
            val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            sp.edit().putBoolean("cutOutTheme", cutOutTheme).apply()
        }

        /**
         * Night mode changes immediately, before the value is persisted.
         */
        fun setForceLight(context: Context, isLight: Boolean) {
            forceLight = isLight
            updateDayNight()
            val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            sp.edit().putBoolean("forceLight", forceLight).apply()
        }

        /**
         * forceLight takes precedence. For example, with forceLight false, API 26 gives night mode
         * on and API 30 follows the system.
         */
        private fun updateDayNight() {
            when {
                forceLight -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }

        /**
         * Calling it without a value enables swipe sync.
         */
        fun updateSwipeSync(context: Context, data: Boolean = true) {
            SWIPE_SYNC = data
            val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            sp.edit().putBoolean(swipeSyncConf, SWIPE_SYNC).apply()
        }

        fun loadConfig(context: Context) {
            val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            cutOutTheme = sp.getBoolean("cutOutTheme", false)
            forceLight = sp.getBoolean("forceLight", false)
            updateDayNight()

            showGoogleWalletIcon = sp.getBoolean("conf_show_google_wallet", false)

            usingSSWallet = sp.getBoolean("conf_using_samsung_wallet", false)
            // getString is nullable in its signature, so the elvis operator keeps bankApp
            // non-null.
            bankApp = sp.getString("conf_bank_app", "none") ?: "none"

            // An empty value here makes the next getSyncToken call generate a new token.
            SYNC_TOKEN = sp.getString(syncTokenConf, "") ?: ""
            CHANGE_TOKEN = sp.getLong(changeTokenConf, 0)
            SWIPE_SYNC = sp.getBoolean(swipeSyncConf, false)
            ENCRYPT_PASSWORD = sp.getString(encPassConf, "") ?: ""
            APP_ICON = sp.getString(appIconConf, "") ?: ""
        }
    }
}
