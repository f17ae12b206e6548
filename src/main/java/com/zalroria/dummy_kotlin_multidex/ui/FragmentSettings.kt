/*
 * Loads the preference screen from R.xml.settings and attaches a listener to each preference. Each
 * listener writes the new value into App's settings as soon as it changes. Three items are shown
 * only where they apply: the app-language link on Android 13 and later, the Samsung wallet switch
 * on Samsung devices, and the cutout switch on Android 11 and later.
 */
package com.zalroria.dummy_kotlin_multidex.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.zalroria.dummy_kotlin_multidex.App
import com.zalroria.dummy_kotlin_multidex.R
import miveren.hlibs.android.activity.HPreferenceFragment
import java.util.Locale

class FragmentSettings : HPreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings)
        val languagePreference: Preference? = findPreference(getString(R.string.select_app_language))
        // The per-app language settings screen (ACTION_APP_LOCALE_SETTINGS) exists only from API
        // 33 (TIRAMISU), so older devices never see this item.
        if (languagePreference != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            languagePreference.isVisible = true
            languagePreference.setOnPreferenceClickListener {
                try {
                    startActivity(
                        Intent(
                            Settings.ACTION_APP_LOCALE_SETTINGS, Uri.parse("package:${languagePreference.context.packageName}")
                        )
                    )
                } catch (ignored: Exception) {
                }
                // Returning true marks the click as handled, whether or not the settings screen
                // opened.
                true
            }
        }
        val showWalletIcon: SwitchPreference? = findPreference(getString(R.string.conf_show_google_wallet))
        // Switch values arrive as Boolean. Returning true lets the preference store the new value
        // as well.
        showWalletIcon?.setOnPreferenceChangeListener { _, newValue ->
            App.showGoogleWalletIcon = newValue as Boolean
            true
        }
        // Locale.ROOT keeps the lowercasing the same on every device, because some locales map
        // letters such as "I" differently.
        val deviceBrand = Build.BRAND.lowercase(Locale.ROOT)
        if (deviceBrand == "samsung") {
            findPreference<SwitchPreference>(getString(R.string.conf_using_samsung_wallet))?.isVisible = true
            // Without a Samsung brand, this switch keeps its default visibility and no listener is
            // attached.
            findPreference<SwitchPreference>(getString(R.string.conf_using_samsung_wallet))?.setOnPreferenceChangeListener { _, newValue ->
                App.usingSSWallet = newValue as Boolean
                true
            }
        }
        findPreference<SwitchPreference>(getString(R.string.conf_set_light_theme))?.setOnPreferenceChangeListener { _, newValue ->
            App.setForceLight(requireContext(), newValue as Boolean)
            true
        }
        // List preference values are strings, so the new value is cast to String.
        findPreference<ListPreference>(getString(R.string.conf_bank_app))?.setOnPreferenceChangeListener { _, newValue ->
            App.bankApp = newValue as String
            true
        }
        findPreference<SwitchPreference>(getString(R.string.conf_set_hide_cutout))?.let {
            // Below API 30 (R), the cutout switch keeps its default visibility and has no
            // listener, so changing it does not reach App.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                it.isVisible = true
                it.setOnPreferenceChangeListener { _, newValue ->
                    App.setCutout(requireContext(), newValue as Boolean)
                    true
                }
            }
        }
    }

}
