package miveren.hlibs.android.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import miveren.hlibs.android.Web
import org.json.JSONObject

class GetUpdate {
    /** The newest version the update server named in the last check, "" before one answered. */
    var updateVersion: String = ""

    /**
     * Asks the update server off the main thread for the newest version of the running package
     * and compares it with the installed versionName. The callback runs on the main thread only
     * when the server answered; hasUpdate is true when that version is newer.
     */
    fun updateCheck(activity: Activity, callback: (hasUpdate: Boolean, updateVersion: String) -> Unit) {
        val packageName = activity.packageName
        Thread {
            val response = Web().JSONSync("$SERVER/version", JSONObject().put("package", packageName).toString())
            if (response == "") return@Thread
            val version = JSONObject(response).optString("version")
            val installed = activity.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
            updateVersion = version
            val hasUpdate = compare(version, installed) > 0
            activity.runOnUiThread { callback(hasUpdate, version) }
        }.start()
    }

    /** A dialog offering version; OK opens its download page in the browser. */
    fun show(activity: Activity, appName: String, version: String) {
        MaterialAlertDialogBuilder(activity)
            .setTitle(appName)
            .setMessage("Phiên bản mới $version đã sẵn sàng. Tải về?")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("$SERVER/download?package=${activity.packageName}")))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        const val SERVER = "https://update.sample.example"

        fun Build() = GetUpdate()

        /** Numeric compare of dotted versions; missing or non-numeric parts count as 0. */
        private fun compare(a: String, b: String): Int {
            val x = a.split(".").map { it.toIntOrNull() ?: 0 }
            val y = b.split(".").map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (d != 0) return d
            }
            return 0
        }
    }
}
