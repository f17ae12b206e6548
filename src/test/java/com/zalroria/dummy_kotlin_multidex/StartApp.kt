/*
 * Starts MainActivity from the launcher intent the package manager resolves, may import a card
 * file through the app's own import, then prints the list and saves a picture of the window.
 * Native graphics mode makes draw put real pixels into the bitmap.
 */
package com.zalroria.dummy_kotlin_multidex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start (tools/start.sh), not a test: Robolectric stands in for the device and starts the
 * manifest's application and launcher activity as a launcher does. With -Dcards=FILE the app's own
 * import (toolbar action_import) takes that file first. Prints the listed cards and writes the
 * window to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // Resolving ACTION_MAIN with CATEGORY_LAUNCHER in this package finds the manifest's
        // launcher activity; the !! stops the run if none is declared.
        launch.component = context.packageManager.resolveActivity(launch, 0)!!.activityInfo.let {
            android.content.ComponentName(it.packageName, it.name)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // An absent or empty cards property skips the import.
        System.getProperty("cards")?.takeIf { it.isNotEmpty() }?.let { cards ->
            main.tap(R.id.action_import)
            val asked = shadowOf(main).nextStartedActivityForResult
            // Answers the picker with the given path as a file URI, the same result a user
            // choosing that file would give.
            shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(cards))))
            waitUntil { main.cardAdaptor.mDataset.isNotEmpty() }
        }
        // The real sleep gives background work time to finish, then one pass of waitUntil, whose
        // check is always true, runs whatever that work posted to the main looper.
        Thread.sleep(1000)
        waitUntil { true }
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        println("Main screen lists ${main.cardAdaptor.mDataset.size} card(s):")
        main.cardAdaptor.mDataset.forEach { println("  [type ${it.cardType}] ${it.cardTitle}: ${it.cardText}") }
        val root = main.window.decorView
        // The bitmap is sized to the decor view that setup laid out; a width or height of zero
        // would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        // PNG is lossless, so the quality value 100 has no effect; the file goes under target,
        // relative to the working directory.
        FileOutputStream("target/main-screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window drawn to target/main-screen.png (${list.childCount} rows on screen)")
    }
}
