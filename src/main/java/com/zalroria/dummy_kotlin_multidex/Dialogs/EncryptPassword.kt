/*
 * Bottom sheet for editing the encryption password. It opens fully expanded with the current
 * password filled in. Save passes the field's text to the callback and closes the sheet. When a
 * shared password can be read, an extra Import button appears that copies it into the field. The
 * password is not saved until the user presses Save.
 */
package com.zalroria.dummy_kotlin_multidex.Dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.zalroria.dummy_kotlin_multidex.App
import com.zalroria.dummy_kotlin_multidex.Providers.LocalEncryptKeySharing
import com.zalroria.dummy_kotlin_multidex.R
import miveren.hlibs.java.Callback

// The default lets the system re-create the sheet after rotation or process restore.
class EncryptPassword(val callback: Callback<String>? = null) : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "EncryptPassword"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Opens the sheet fully expanded rather than partly collapsed, so the whole form shows at
        // once.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A re-created sheet has no callback to hand the password to, so it closes.
        if (callback == null) dismissAllowingStateLoss()
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.modal_encrypt_password, container, false)
        // Pre-fills the field with App's current password so that the user edits the existing
        // value.
        view.findViewById<TextInputEditText>(R.id.textPassword).setText(App.getEncPassword())
        view.findViewById<Button>(R.id.btn_save).setOnClickListener {
            // Reads the field when the button is clicked, so the callback gets whatever the user
            // typed or imported.
            callback?.call(view.findViewById<TextInputEditText>(R.id.textPassword).text.toString())
            dismiss()
        }
        // The shared value is read once, when the view is built. The button copies this captured
        // value even if the shared source changes later.
        val encryptPasswordShared = LocalEncryptKeySharing.readSharing(requireContext())
        // An empty shared value leaves the Import button hidden.
        if (encryptPasswordShared != "") {
            val btnImport = view.findViewById<Button>(R.id.btn_import)
            btnImport.visibility = View.VISIBLE
            btnImport.setOnClickListener {
                view.findViewById<TextInputEditText>(R.id.textPassword)
                    .setText(encryptPasswordShared)
            }
        }
        return view
    }
}
