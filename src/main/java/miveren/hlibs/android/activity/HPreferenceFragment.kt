package miveren.hlibs.android.activity

import androidx.preference.PreferenceFragmentCompat

/**
 * Base of the app's preference screens (stands in for the missing miveren.hlibs helper; written
 * from its callers). Subclasses supply onCreatePreferences.
 */
abstract class HPreferenceFragment : PreferenceFragmentCompat()
