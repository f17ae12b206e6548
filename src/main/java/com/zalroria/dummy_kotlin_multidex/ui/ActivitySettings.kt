/*
 * Activity that hosts the settings screen. It applies notificationPadding to the settings
 * fragment's container and closes itself when the toolbar's navigation button is pressed.
 */
package com.zalroria.dummy_kotlin_multidex.ui

import android.os.Bundle
import com.zalroria.dummy_kotlin_multidex.databinding.ActivitySettingsBinding
import miveren.hlibs.android.activity.HActivity

class ActivitySettings : HActivity() {
    private lateinit var bindingLayout: ActivitySettingsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be inflated and set as the content view before its views are used
        // below.
        bindingLayout = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)
        val root = bindingLayout
        notificationPadding(root.fragmentSettings)
        root.toolbar.setNavigationOnClickListener { finish() }
    }
}
