package miveren.hlibs.android.activity

import androidx.preference.PreferenceFragmentCompat

/**
 * Base of the app's preference screens (part of the miveren.hlibs helper library). Subclasses supply onCreatePreferences.
 */
abstract class HPreferenceFragment : PreferenceFragmentCompat()
