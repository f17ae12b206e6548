/*
 * Shows the signed-in sync account and lets the user set an encryption password, back up or
 * restore all cards, toggle swipe sync and log out. Every server call runs on a new Thread, and UI
 * changes are posted back through Ui.post. A backup runs doBackup, which builds a {"cards": [...]}
 * object and checks the server's change counter against the local change token, and then backup(),
 * which uploads the object. A restore runs doRestore, which downloads the object, decrypts it if
 * needed and compares counters, and then restore(), which replaces the whole card table. Backup
 * and restore are offered only after the login call on open returns status true.
 */
package com.zalroria.dummy_kotlin_multidex.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.zalroria.dummy_kotlin_multidex.App
import com.zalroria.dummy_kotlin_multidex.Dao.Card
import com.zalroria.dummy_kotlin_multidex.Dialogs.EncryptPassword
import com.zalroria.dummy_kotlin_multidex.databinding.ActivitySyncSettingsBinding
import miveren.hlibs.android.Web
import miveren.hlibs.android.activity.HActivity
import miveren.hlibs.android.dialog.InputDialog
import miveren.hlibs.android.helper.Ui
import miveren.hlibs.android.systems.Encrypt
import org.json.JSONArray
import org.json.JSONObject

class SyncSettings : HActivity() {

    /**
     * Assigned first thing in onCreate, before any listener or background thread can read it.
     */
    lateinit var binding: ActivitySyncSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySyncSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        binding.btnEncryptPassword.setOnClickListener {
            // The dialog's callback passes the entered password, which is stored through
            // App.setEncPass; it!! throws if the callback gets null.
            EncryptPassword {
                App.setEncPass(this, it!!)
            }.show(supportFragmentManager, EncryptPassword.TAG)
        }

        binding.btnBackup.setOnClickListener {
            InputDialog.Confirm(this,
                "Backup data to cloud",
                "Backup will override all data on cloud, do you wan continue."
            ) {
                doBackup()
            }
        }

        binding.btnRestore.setOnClickListener {
            doRestore()
        }

        // The saved state is applied before the listener is attached, so this initial assignment
        // does not call App.updateSwipeSync.
        binding.swichToggleSync.isChecked = App.getSwipeSync()
        binding.swichToggleSync.setOnCheckedChangeListener { _, isChecked ->
            App.updateSwipeSync(this, isChecked)
        }

        binding.btnLogout.setOnClickListener {
            // Logout sends the same name and token as login. The response is ignored, so the
            // screen closes and swipe sync is switched off whatever the server answers.
            Thread {
                val token = App.getSyncToken(this)
                val name = App.getDeviceName()
                val web = Web()
                val data = JSONObject()
                data.put("name", name)
                data.put("token", token)
                web.JSONSync("https://appdata.sync.example/logout", data.toString())
                Ui.post {
                    finish()
                    App.updateSwipeSync(this, false)
                }
            }.start()
        }

        // Login check on every open. The main layout is made visible only when the answer has
        // "status" true, and then name and email are filled from its "data" object.
        Thread {
            val token = App.getSyncToken(this)
            val name = App.getDeviceName()
            val web = Web()
            val data = JSONObject()
            data.put("name", name)
            data.put("token", token)
            val msg = web.JSONSync("https://appdata.sync.example/login", data.toString())
            Ui.post {
                // No answer (no connection or server downtime) closes the screen with a message.
                if (msg == "") {
                    Ui.showToast(this, "No internet or server maintenance.")
                    finish()
                    return@post
                }
                val json = JSONObject(msg)
                if (json.getBoolean("status")) {
                    binding.progressBar.visibility = View.GONE
                    binding.mainLayout.visibility = View.VISIBLE
                    val userData = json.getJSONObject("data")
                    binding.textName.text = userData.getString("name")
                    binding.textEmail.text = userData.getString("email")
                } else {
                    // A status of false closes the screen without any message.
                    finish()
                }
            }
        }.start()
    }

    /**
     * Shows progress and calls App.updateChangeToken before reading the server counter, so the
     * comparison below uses the refreshed local token.
     */
    private fun doBackup() {
        binding.progressBar.visibility = View.VISIBLE
        App.updateChangeToken(this)
        Thread {
            val items = App.db.cardDao().getAll()
            val backupData = JSONObject()
            val notes = JSONArray()
            // Each Card becomes one object whose keys are the ones restore() reads back.
            for (item in items) {
                val note = JSONObject()
                note.put("cardId", item.cardId)
                note.put("cardText", item.cardText)
                note.put("cardType", item.cardType)
                note.put("cardTitle", item.cardTitle)
                note.put("addressName", item.addressName)
                note.put("latitude", item.latitude)
                note.put("longitude", item.longitude)
                note.put("range", item.range)
                notes.put(note)
            }
            backupData.put("cards", notes)
            val web = Web()
            val data = JSONObject()
            data.put("token", App.getSyncToken(this))
            data.put("app", packageName)
            // Asks the server for the change counter stored with the last cloud backup.
            val msg = web.JSONSync("https://appdata.sync.example/change", data.toString())
            if (msg == "") {
                Ui.post { binding.progressBar.visibility = View.GONE }
                Ui.showToast(this, "No internet or server maintenance.")
            } else {
                val changeData = JSONObject(msg)
                // Example: the server returns 12 and the local token is 10, so the user must
                // confirm before the upload; with 10 or less the upload starts directly.
                if (changeData.getLong("change") > App.getChangeToken()) {
                    Ui.post {
                        InputDialog.Confirm(
                            this,
                            "Cloud data is newest than device. Continue."
                        ) {
                            backup(backupData)
                        }
                    }
                } else {
                    backup(backupData)
                }
            }
        }.start()
    }

    /**
     * Uploads the object from doBackup wrapped as {"change": token, "data": payload}, and sends
     * that wrapper as a string inside the request body.
     */
    fun backup(arrayNotes: JSONObject) {
        Thread {
            val web = Web()
            val data = JSONObject()
            data.put("token", App.getSyncToken(this))
            data.put("app", packageName)
            val sync = JSONObject()
            // The stored counter is what doBackup and doRestore later compare against the device's
            // token.
            sync.put("change", App.getChangeToken())
            // With a sync password set, the payload is uploaded encrypted as hex
            sync.put("data", if (App.getEncPassword() != "") {
                // Encrypt output is turned into a hex string; doRestore reverses this with
                // hexToByteArray and then decrypts.
                Encrypt.encrypt(App.getEncPassword(), arrayNotes.toString().toByteArray())
                    .toHexString()
            } else {
                arrayNotes.toString()
            })
            data.put("data", sync.toString())
            val msg = web.JSONSync("https://appdata.sync.example/upload", data.toString())
            Log.e(packageName, msg)
            Ui.post {
                binding.progressBar.visibility = View.GONE
                // An empty response means the upload did not reach the server.
                if (msg == "") {
                    Ui.showToast(this, "No internet or server maintenance.")
                    return@post
                }
                // The success message stays on screen; its Close action ends the activity.
                Snackbar.make(
                    binding.layoutMain,
                    "Backup success!",
                    Snackbar.LENGTH_LONG
                ).setAction("Close") {
                    finish()
                }.show()
            }
        }.start()
    }

    /**
     * Reads the backup back in the reverse order of backup(): parse the outer JSON, decrypt if a
     * password is set, parse the card object, then compare counters before replacing data.
     */
    private fun doRestore() {
        binding.progressBar.visibility = View.VISIBLE
        Thread {
            val web = Web()
            val data = JSONObject()
            data.put("token", App.getSyncToken(this))
            data.put("app", packageName)
            val msg = web.JSONSync("https://appdata.sync.example/download", data.toString())
            Log.e(packageName, msg)
            // The download response carries "data" as a JSON string holding {"change": long,
            // "data": string}, the same object backup() uploads, so it must be parsed a second
            // time. No answer, or one without "data" (no cloud backup yet), ends the restore with
            // a message.
            val json = try {
                JSONObject(JSONObject(msg).getString("data"))
            } catch (e: Exception) {
                Ui.post { binding.progressBar.visibility = View.GONE }
                Ui.showUiToast(this, if (msg == "") "No internet or server maintenance." else "No backup on cloud yet.")
                return@Thread
            }
            // If a password is set but the cloud data was stored as plain JSON, hexToByteArray or
            // decrypt throws and the user sees the decrypt message. A wrong password ends the same
            // way when decryption throws.
            val dataString = if (App.getEncPassword() != "") {
                try {
                    String(
                        Encrypt.decrypt(App.getEncPassword(), json.getString("data").hexToByteArray()),
                        Charsets.UTF_8
                    )
                } catch (e: Exception) {
                    Ui.showUiToast(
                        this,
                        "Can't decrypt data. Maybe invalid password!"
                    )
                    return@Thread
                }
            } else {
                json.getString("data")
            }
            // If no password is set but the cloud data is encrypted, the hex string is not JSON,
            // so parsing fails here and the user is asked to set the sync password.
            val jsonData = try {
                JSONObject(dataString)
            } catch (e: Exception) {
                Ui.showUiToast(this, "Invalid sync password, please setup sync password!")
                return@Thread
            }
            val change = json.getLong("change")
            Ui.post {
                // Example: the cloud counter is 8 and the local token is 10, so the user must
                // confirm before the cards are replaced. With 10 or more the restore runs
                // directly. In both cases the local token is then set to the cloud value.
                if (change < App.getChangeToken()) {
                    InputDialog.Confirm(
                        this,
                        "Device data newest than server, do you want restore?"
                    ) {
                        restore(jsonData)
                        App.updateChangeToken(this, change)
                    }
                } else {
                    restore(jsonData)
                    App.updateChangeToken(this, change)
                }
                binding.progressBar.visibility = View.GONE
            }
        }.start()
    }

    /**
     * Clears the card table before inserting, so the device ends up with exactly the cards in the
     * backup. Missing "cardTitle", "cardId", "cardText" or "cardType" throws a JSONException, and
     * the cards already deleted stay deleted.
     */
    fun restore(appData: JSONObject) {
        App.db.cardDao().deleteAll()
        val items = appData.getJSONArray("cards")
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            // Arguments are positional, in the order title, id, text, type, longitude, latitude,
            // addressName, range. Keys missing from the backup default to "" for the text fields
            // and -1 for range.
            App.db.cardDao().insert(
                Card(
                    item.getString("cardTitle"),
                    item.getString("cardId"),
                    item.getString("cardText"),
                    item.getInt("cardType"),
                    if (item.has("longitude")) item.getString("longitude") else "",
                    if (item.has("latitude")) item.getString("latitude") else "",
                    if (item.has("addressName")) item.getString("addressName") else "",
                    if (item.has("range")) item.getInt("range") else -1,

                )
            )
        }
        // Shown only after every card has been inserted; the Close action ends the activity.
        Snackbar.make(
            binding.layoutMain,
            "Restore success!",
            Snackbar.LENGTH_LONG
        ).setAction("Close") {
            finish()
        }.show()
    }
}
