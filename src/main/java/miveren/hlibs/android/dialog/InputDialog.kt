package miveren.hlibs.android.dialog

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import miveren.hlibs.R

/**
 * Material message and confirm dialogs (part of the miveren.hlibs helper library). Call them on the main thread with an activity context.
 */
object InputDialog {
    /** A message dialog whose OK button only closes it. */
    @JvmStatic
    fun Show(context: Context, title: String?, message: String?) {
        MaterialAlertDialogBuilder(context).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.ok, null).show()
    }

    /** The positive button (labelled okText) runs onOk; the close button does nothing. */
    @JvmStatic
    fun Confirm(context: Context, title: String?, message: String?, onOk: () -> Unit, okText: String) {
        MaterialAlertDialogBuilder(context).setTitle(title).setMessage(message)
            .setPositiveButton(okText) { _, _ -> onOk() }
            .setNegativeButton(R.string.close, null).show()
    }

    /** A confirmation whose positive button says OK. */
    @JvmStatic
    fun Confirm(context: Context, title: String?, message: String?, onOk: () -> Unit) =
        Confirm(context, title, message, onOk, context.getString(R.string.ok))

    /** A confirmation without a title. */
    @JvmStatic
    fun Confirm(context: Context, message: String?, onOk: () -> Unit) = Confirm(context, null, message, onOk)
}
