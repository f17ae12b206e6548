package com.zalroria.dummy_kotlin_multidex

import android.os.Looper
import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app works on threads and posts back to the main looper: run it until the check holds. */
fun waitUntil(timeoutMs: Long = 15000, check: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** Taps a toolbar item of the screen, as a user would. */
fun Activity.tap(id: Int) = findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)

/** The dialog shown last. */
fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

/** Lays the list out as a frame would and gives the row views. */
fun rows(list: RecyclerView): List<android.view.View> {
    list.measure(1080 or (1 shl 30), 4000 or (1 shl 30))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}
