package miveren.hlibs.android.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Main-thread helpers (part of the miveren.hlibs helper library).
 */
object Ui {
    /** Posts the block to the main thread's queue, so it can be called from any thread. */
    @JvmStatic
    fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post { block() }
    }

    /** Shows a short toast at once on the main thread, or posts it there from a worker thread. */
    @JvmStatic
    fun showToast(context: Context, text: String?) {
        val show = { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show() else post(show)
    }

    /** The same toast as showToast, for callers on any thread. */
    @JvmStatic
    fun showUiToast(context: Context, text: String?) = showToast(context, text)
}
