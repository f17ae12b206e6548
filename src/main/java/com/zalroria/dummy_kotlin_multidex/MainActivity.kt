/*
 * Shows the stored cards in a RecyclerView and draws each row as a CODE_128 barcode, a QR code or
 * a remote VietQR image, chosen by cardType. Toolbar and context-menu actions add, duplicate,
 * delete, share, locate, export and import cards. Database work runs on plain worker Threads, each
 * of which ends by calling loadCards; that method reads the table and hands the list to the
 * adapter inside Ui.post. A long press stores the row's Card in currentItem before the context
 * menu opens, and onContextItemSelected and its helpers act on that stored card. Export and import
 * first set saveFileCallBack or openFileCallBack and then launch the matching document-picker
 * launcher, whose result handler passes the chosen URI string to that callback.
 */
package com.zalroria.dummy_kotlin_multidex

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.transition.TransitionManager
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.transition.platform.MaterialFade
import com.google.android.material.transition.platform.MaterialFadeThrough
import com.google.android.material.transition.platform.SlideDistanceProvider
import com.google.zxing.BarcodeFormat
import com.zalroria.dummy_kotlin_multidex.Dao.Card
import com.zalroria.dummy_kotlin_multidex.databinding.ActivityMainBinding
import com.zalroria.dummy_kotlin_multidex.helper.BankCode
import com.zalroria.dummy_kotlin_multidex.ui.ActivitySettings
import com.zalroria.dummy_kotlin_multidex.ui.SyncSettings

import miveren.hlibs.android.Web
import miveren.hlibs.android.activity.HActivity
import miveren.hlibs.android.dialog.InputDialog
import miveren.hlibs.android.helper.Assets
import miveren.hlibs.android.helper.Ui
import miveren.hlibs.android.inet.Browser
import miveren.hlibs.android.list.LazyCardViewAdapter
import miveren.hlibs.android.location.LocationServices
import miveren.hlibs.android.location.Maps
import miveren.hlibs.android.systems.Systems
import miveren.hlibs.android.update.GetUpdate
import miveren.hlibs.java.Callback
import miveren.qrhelper.QR

import java.net.URLEncoder

import org.json.JSONArray
import org.json.JSONObject

/**
 * Owns the binding, the card adapter and the card picked by the last long press; the file
 * launchers are registered when the activity is constructed.
 */
class MainActivity : HActivity() {
    /**
     * Assigned first thing in onCreate; every later method reaches views through it, so none may
     * run before setContentView.
     */
    private lateinit var bindingLayout: ActivityMainBinding
    /**
     * Its mDataset is replaced as a whole by loadCards. It must be assigned before the Ui.post
     * block from the first background loadCards runs, because that block reads it.
     */
    lateinit var cardAdaptor: LazyCardViewAdapter<Card>
    /**
     * The card the user last long-pressed. The context-menu helpers dereference it with !!, and it
     * stays set after the menu closes.
     */
    var currentItem: Card? = null

    /**
     * Inflates the layout and starts the first load on a worker thread. It then wires the adapter,
     * toolbar, swipe and scroll handlers, and schedules a side-load update check and a silent
     * location refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivityMainBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)
        val bind = bindingLayout
        // Reads the database off the UI thread; loadCards posts the result back for the adapter.
        Thread {
            loadCards()
        }.start()

        // Larger displays get padding for the notification area. Small displays drop the bottom
        // bar, and further down they also switch the list to horizontal.
        if (!isSmallDisplay()) {
            notificationPadding(bind.recyclerView)
        } else {
            hideView(bindingLayout.bottomAppBar)
        }
        // Creates and initializes the adapter.
        cardAdaptor = LazyCardViewAdapter(R.layout.card_item_list) { view, position, item ->
            // Sets click listener for the entire card.
            view.tag = item
            val textTitle = view.findViewById<TextView>(R.id.textTitle)
            val textGPS = view.findViewById<TextView>(R.id.textGPS)
            val layoutWhiteSpace = view.findViewById<LinearLayout>(R.id.layout_white_space)
            val textId = view.findViewById<TextView>(R.id.textId)
            textTitle.text = item.cardTitle
            // A map marker shows only when a non-empty longitude string is stored. Import stores
            // an empty longitude as null, so both count as having no location.
            textGPS.text = if (item.longitude != null && item.longitude != "") "🗺" else ""
            textId.text = item.cardText
            val codeView = view.findViewById<ImageView>(R.id.codeView)
            // Cancels a bank image still loading for the card this recycled row showed before.
            Glide.with(this).clear(codeView)
            // cardType picks the drawing: 0 is a barcode of cardId, 1 is a QR code of cardId, 2
            // reads cardId as bank JSON, and any other value shows no image.
            if (item.cardType == 0) {
                // Handle barcode
                val mrg = resources.getDimension(miveren.hlibs.R.dimen.app_large_margin).toInt()
                view.findViewById<LinearLayout>(R.id.layout_white_space).setPadding(mrg, mrg, mrg, mrg)
                view.findViewById<ImageView>(R.id.codeView).layoutParams.height = (120 * resources.displayMetrics.density).toInt()
                view.findViewById<ImageView>(R.id.codeView).setImageBitmap(QR.createByCode(item.cardId, BarcodeFormat.CODE_128, 360, 120))
            } else if (item.cardType == 1) {
                // Clears padding that a barcode card may have left on this recycled row.
                layoutWhiteSpace.setPadding(0, 0, 0, 0)
                // Handle QRcode
                codeView.layoutParams.height = (160 * resources.displayMetrics.density).toInt()
                codeView.setImageBitmap(QR.createByCode(item.cardId, BarcodeFormat.QR_CODE, 160, 160))
            } else if (item.cardType == 2) {
                // Handle VietQR
                val bankInfo = JSONObject(item.cardId)
                // optString returns an empty string for a missing key, so a missing field becomes
                // an empty segment in the URL.
                val bankId = bankInfo.optString("bankId")
                val bankCode = BankCode.bankToCode(bankId)
                val bankAccount = bankInfo.optString("bankAccount")
                val bankValue = bankInfo.optString("bankValue")
                val bankContent = bankInfo.optString("bankContent")
                // The image path is bank code, account and "compact.jpg" joined by hyphens, with
                // amount, addInfo and accountName as query values. Only addInfo and accountName
                // pass through URLEncoder, which turns "hi there" into "hi+there".
                val vietQrUrl =
                    "https://img.vietqr.io/image/" + bankCode + "-" + bankAccount + "-compact.jpg?amount=" + bankValue + "&addInfo=" + URLEncoder.encode(bankContent, "utf-8") + "&accountName=" + URLEncoder.encode(item.cardText, "utf-8")
                // Glide loads the image asynchronously into codeView. DiskCacheStrategy.ALL keeps
                // both the fetched data and the decoded result on disk for later binds of the same
                // URL.
                Glide.with(this).load(vietQrUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(codeView)
            } else {
                // Removes the bitmap a recycled row may still show from its previous card.
                codeView.setImageBitmap(null)
            }

            // The listeners below read view.tag instead of the captured item, so they always act
            // on the card the row shows at that moment.
            view.tag = item
            // onContextItemSelected matches these entries by their title text, so each string
            // resource here must stay the same one checked there. The map and clear entries appear
            // only for cards with a stored longitude.
            view.setOnCreateContextMenuListener { menu, v, menuInfo ->
                val item = view.tag as Card
                menu.add(getString(R.string.delete))
                menu.add(getString(R.string.share))
                menu.add(getString(R.string.duplicate))
                menu.add(getString(R.string.edit_and_save_image))
                menu.add(getString(R.string.set_current_locations))
                if (item.longitude != null && item.longitude != "")
                    menu.add(getString(R.string.open_maps))
                if (item.longitude != null && item.longitude != "")
                    menu.add(getString(R.string.clear_locations))
            }
            // Stores the card before the context menu is built, and returns false so the long
            // press still goes on to open that menu.
            view.setOnLongClickListener {
                currentItem = view.tag as Card
                false
            }
            // Opens ViewActivity with cardId as EXTRA_TEXT plus the "type" and "text" extras;
            // dialogEditAndSaveImage uses the same keys.
            view.setOnClickListener {
                val item = view.tag as Card
                val intent = Intent(this, ViewActivity::class.java)
                intent.putExtra(Intent.EXTRA_TEXT, item.cardId)
                intent.putExtra("type", item.cardType)
                intent.putExtra("text", item.cardText)
                startActivity(intent)
            }
        }
        // Assign adapter to the RecyclerView.
        bind.recyclerView.adapter = cardAdaptor
        // Assign the dismiss action
        bind.toolbar.setNavigationOnClickListener {
            // The navigation icon closes this activity.
            finish()
        }
        // Set onclick for menu icon
        bind.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_info) {
                showInfoDialog()
            } else if (item.itemId == R.id.action_cloud) {
                doLogin()
            } else if (item.itemId == R.id.action_add) {
                // Adds a plain card. The checkbox picks type 1 (QR) or type 0 (barcode); VietQR
                // cards have their own dialog.
                val dlgView = layoutInflater.inflate(R.layout.dialog_add, null)
                val dlg = MaterialAlertDialogBuilder(this).setNegativeButton(getString(miveren.hlibs.R.string.close)) { _, _ -> }
                    .setPositiveButton(getString(miveren.hlibs.R.string.ok)) { dialog, which ->
                        val txtTitle = dlgView.findViewById<TextInputEditText>(R.id.text_item_title)
                        val txtId = dlgView.findViewById<TextInputEditText>(R.id.text_item_id)
                        val txtText = dlgView.findViewById<TextInputEditText>(R.id.text_item_text)
                        val cbIsQR = dlgView.findViewById<CheckBox>(R.id.checkbox_qr)
                        // The Card constructor order is title, id, text, type, the same order used
                        // by the VietQR dialog and by import.
                        val data = Card(txtTitle.text.toString(), txtId.text.toString(), txtText.text.toString(), if (cbIsQR.isChecked) 1 else 0)
                        // Inserts and reloads on a worker thread so Room is not called on the UI
                        // thread.
                        Thread {
                            App.db.cardDao().insertAll(data)
                            loadCards()
                        }.start()
                    }.setCancelable(false).setView(dlgView)
                dlg.setTitle(getString(R.string.add_new_card))
                dlg.show()
            }
            // A second if-chain for the remaining menu ids; the listener returns true for every
            // item, so each click is consumed.
            if (item.itemId == R.id.action_open_wallet) {
                try {
                    // App.usingSSWallet picks which wallet package Systems.runApp starts. Any
                    // exception from the launch is logged and reported in a toast.
                    if (App.usingSSWallet)
                        Systems.runApp("com.samsung.android.spay", this)
                    else
                        Systems.runApp("com.google.android.apps.walletnfcrel", this)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Ui.showToast(this, "No Wallet App found!")
                }
            } else if (item.itemId == R.id.action_add_vietqr) {
                this.dialogAddVietQR()
            } else if (item.itemId == R.id.action_export) {
                exportData()
            } else if (item.itemId == R.id.action_import) {
                importData()
            } else if (item.itemId == R.id.action_clear_all) {
                clearData()
            } else if (item.itemId == R.id.action_get_location) {
                getLocations()
            } else if (item.itemId == R.id.action_settings) {
                startActivity(Intent(this, ActivitySettings::class.java))
            }
            true
        }
        // The wallet entry is made visible only when App.showGoogleWalletIcon is set.
        if (App.showGoogleWalletIcon)
            bind.toolbar.menu.findItem(R.id.action_open_wallet).isVisible = true

        // Stop the refresh indicator when the user swipes down
        bind.swipeRefreshLayout.setOnRefreshListener {
            bind.swipeRefreshLayout.isRefreshing = false
        }
        // Handle bottom bar appear
        if (this.isSmallDisplay()) {
            // Small displays show the cards in a horizontal row with no bottom bar.
            val lsn = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            bind.recyclerView.layoutManager = lsn
            hideView(bindingLayout.bottomAppBar)
        } else {
            // bindScroll gets two callbacks. The first hides the status bar and the bottom app
            // bar, and the second shows both again.
            bindScroll(bind.recyclerView,
                {
                    WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.statusBars())
                    updateAppBar(false)
                },
                {
                    WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.statusBars())
                    updateAppBar(true)
                })
        }
        // After 100 ms, plays a fade-through with a top slide over the whole root so the first
        // layout animates in. The API check guards the platform transition classes.
        postDelayed(100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val fadeThrough = MaterialFadeThrough()
                fadeThrough.secondaryAnimatorProvider = SlideDistanceProvider(Gravity.TOP)
                TransitionManager.beginDelayedTransition(bindingLayout.root as ViewGroup, fadeThrough)
            }
        }
        // Check update
        if (Systems.isSideLoad(this))
            this.checkUpdate();
        // Get location if has enable GPS
        if (LocationServices.isEnable(getSystemService(LOCATION_SERVICE) as LocationManager)) {
            this.postDelayed(2000) {
                this.getLocations(true)
            }
        }
    }

    /**
     * Sends the device name and sync token as JSON to the sync login endpoint on a worker thread.
     * An empty response ends it silently. Otherwise, on the UI thread, a false "status" opens the
     * returned "url" and a true status opens SyncSettings.
     */
    fun doLogin() {
        Thread {
            val token = App.getSyncToken(this)
            val name = App.getDeviceName()
            val web = Web()
            val data = JSONObject()
            data.put("name", name)
            data.put("token", token)
            val resp = web.JSONSync("https://sync.example/login", data.toString())
            // return@Thread leaves only this lambda, so no UI work is posted for an empty
            // response.
            if (resp == "") return@Thread
            Ui.post({
                val result = JSONObject(resp)
                // getBoolean and getString throw if the response lacks "status" or "url".
                if (!result.getBoolean("status")) {
                    try {
                        // Opens the url in a browser tab; if that throws, the error message is
                        // shown and the same url is opened as a plain link.
                        Browser.startTab(this, result.getString("url"))
                    } catch (e: java.lang.Exception) {
                        Ui.showUiToast(this, e.message)
                        Browser.openLink(this, result.getString("url"))
                    }
                } else {
                    // loadCards is passed as the callback to openActivity for SyncSettings.
                    this.openActivity(Intent(this, SyncSettings::class.java), {
                        loadCards()
                    })
                }
            })
        }.start()
    }

    /**
     * Gets a location fix and stores each located card's distance from it. With silent set, no
     * permission request and no dialogs are shown, so a silent run depends on permission already
     * being granted.
     */
    private fun getLocations(silent: Boolean = false) {
        val locMan = getSystemService(LOCATION_SERVICE) as LocationManager
        if (LocationServices.isEnable(locMan)) {
            if (!silent) LocationServices.requestGPSPermisson(this)
            // The callback receives a Location, or null when no fix was found.
            LocationServices(this, false, { location ->
                if (location != null) {
                    Thread {
                        // Every card with both coordinates stored gets its straight-line distance
                        // in metres, truncated to an Int (1234.9 m becomes 1234), saved through
                        // updateDistant. Cards without coordinates keep whatever value they had.
                        for (item in App.db.cardDao().getAll()) {
                            if (item.longitude != null && item.longitude != "" && !item.latitude.isNullOrEmpty()) {
                                val locationB = Location("PointB")
                                locationB.longitude = item.longitude!!.toDouble()
                                locationB.latitude = item.latitude!!.toDouble()
                                val distance = locationB.distanceTo(location).toInt()
                                App.db.cardDao().updateDistant(item.id, distance)
                            }
                        }
                        // Reloads after all distances are written, then refreshes the adapter
                        // again on the UI thread before the dialog.
                        loadCards()
                        Ui.post({
                            cardAdaptor.notifyDataSetChanged()
                            if (!silent) InputDialog.Show(this, getString(R.string.location_found), getString(R.string.list_cards_was_sorted))
                        })
                    }.start()
                } else {
                    Ui.post({
                        if (!silent) InputDialog.Show(this, getString(R.string.location_not_found), getString(R.string.location_not_found_detail))
                    })
                }
            })
        } else {
            // With location services off, a confirm dialog offers to open the system location
            // settings screen.
            InputDialog.Confirm(this, getString(R.string.location_service_is_off), getString(R.string.press_ok_to_turn_on_this), {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            })
        }
    }

    /**
     * Animates the bottom app bar in or out. Showing slides it from the bottom over 500 ms, and
     * hiding slides it toward the top over 300 ms.
     */
    fun updateAppBar(isShow: Boolean) {
        val bind = bindingLayout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val movingTransition = MaterialFade()
            movingTransition.secondaryAnimatorProvider = SlideDistanceProvider(if (isShow) Gravity.BOTTOM else Gravity.TOP)
            movingTransition.duration = if (isShow) 500 else 300
            // The transition root is the bar itself, so only its visibility change is animated.
            TransitionManager.beginDelayedTransition(bind.bottomAppBar as ViewGroup, movingTransition)
        }
        // The visibility change must come after beginDelayedTransition for the transition to
        // capture it.
        if (isShow)
            showView(bind.bottomAppBar)
        else
            hideView(bind.bottomAppBar)
    }

    private fun showInfoDialog() {
        // The dialog shows the device brand, device, SDK level and Android release, and its
        // confirm button opens the store listing.
        InputDialog.Confirm(this, "Hi ❤", "This app develop by Alex Doe(devsite.example) ©2023\nVersion: 1.1.67 release-google\nDevice: ${Build.BRAND} ${Build.DEVICE} SDK: ${Build.VERSION.SDK_INT}(Android ${Build.VERSION.RELEASE})", { Browser.openPlayStore(this) }, getString(R.string.open_in_playstore))
    }

    /**
     * After confirmation, deletes every card and reloads on a worker thread.
     */
    private fun clearData() {
        InputDialog.Confirm(this, getString(R.string.clear_all), getString(R.string.delete_all_sum)) {
            Thread {
                App.db.cardDao().deleteAll();
                loadCards()
            }.start()
        }
    }

    /**
     * Dispatches by comparing the item title with the same string resources used to build the
     * menu, and does nothing when no card was long-pressed. Share, duplicate, and edit and save
     * image act only on type 2 cards. The result of the super call is always returned.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (currentItem != null) {
            if (item.title == getString(R.string.delete)) {
                InputDialog.Confirm(this, getString(R.string.delete), getString(R.string.delete_item_sum)) {
                    Thread {
                        // currentItem is read when the thread runs, so it is the card stored at
                        // that moment.
                        App.db.cardDao().delete(currentItem!!)
                        loadCards()
                    }.start()
                }
            } else if (item.title == getString(R.string.share)) {
                // Builds the same image URL as the row binder and shares it as a link.
                if (currentItem!!.cardType == 2) {
                    val bankInfo = JSONObject(currentItem!!.cardId)
                    val bankId = bankInfo.optString("bankId")
                    val bankCode = BankCode.bankToCode(bankId)
                    val bankAccount = bankInfo.optString("bankAccount")
                    val bankValue = bankInfo.optString("bankValue")
                    // Here the content is encoded before concatenation, giving the same query
                    // value as in the binder.
                    val bankContent = URLEncoder.encode(bankInfo.optString("bankContent"), "utf-8")
                    val vietQrUrl =
                        "https://img.vietqr.io/image/" + bankCode + "-" + bankAccount + "-compact.jpg?amount=" + bankValue + "&addInfo=" + bankContent + "&accountName=" + URLEncoder.encode(currentItem!!.cardText, "utf-8")
                    Browser.shareLink(this, vietQrUrl)
                }
            } else if (item.title == getString(R.string.set_current_locations)) {
                setCurrentLocation()
            } else if (item.title == getString(R.string.open_maps)) {
                openMaps()
            } else if (item.title == getString(R.string.clear_locations)) {
                clearLocations()
            } else if (item.title == getString(R.string.duplicate)) {
                if (currentItem!!.cardType == 2) {
                    dialogAddVietQR(true)
                }
            } else if (item.title == getString(R.string.edit_and_save_image)) {
                if (currentItem!!.cardType == 2) {
                    dialogEditAndSaveImage()
                }
            }
        }
        return super.onContextItemSelected(item)
    }

    /**
     * Runs only when the card has a longitude. It clears the stored location by id on a worker
     * thread, reloads, and refreshes the adapter.
     */
    private fun clearLocations() {
        if (currentItem?.longitude != null) {
            Thread {
                App.db.cardDao().clearLocation(currentItem!!.id)
                loadCards()
                Ui.post({cardAdaptor.notifyDataSetChanged()})
            }.start()
        }
    }

    /**
     * Reads the card again by cardId so the map opens at the coordinates currently in the database
     * rather than at the in-memory copy. itemNew!! throws if no row matches.
     */
    private fun openMaps() {
        if (currentItem?.longitude != null) {
            Thread {
                val itemNew = App.db.cardDao().getByCardId(currentItem!!.cardId)
                Ui.post({
                    startActivity(Maps.getMapIntent(itemNew!!.longitude, itemNew.latitude))
                })
            }.start()
        }
    }

    /**
     * Requests GPS permission, gets a fix, and stores its longitude and latitude as
     * Double.toString text on the long-pressed card by id.
     */
    private fun setCurrentLocation() {
        if (currentItem != null) {
            LocationServices.requestGPSPermisson(this)
            LocationServices(this, false, { location ->
                if (location != null) {
                    Thread {
                        App.db.cardDao().updateLocation(currentItem!!.id, location.longitude.toString(), location.latitude.toString())
                        loadCards()
                        Ui.post({
                            cardAdaptor.notifyDataSetChanged()
                            InputDialog.Show(this, getString(R.string.gps_success), getString(R.string.set_current_location_success))
                        })
                    }.start()
                } else {
                    Ui.post({
                        InputDialog.Show(this, getString(R.string.location_not_found), getString(R.string.location_not_found_detail))
                    })
                }
            });
        }
    }

    /**
     * Shows the VietQR form. With isDuplicate set, the fields are prefilled from currentItem's
     * JSON. Saving always inserts a new type 2 card and never changes the original.
     */
    private fun dialogAddVietQR(isDuplicate: Boolean = false) {
        val dlgView = layoutInflater.inflate(R.layout.dialog_add_vietqr, null)
        // Autocomplete suggestions, each a numeric code, a hyphen and a short bank name. Whatever
        // text ends up in the field is stored as bankId without change.
        val bankList = listOf("970415-Vietinbank", "970436-Vietcombank", "970418-BIDV", "970405-Agribank", "970448-OCB", "970422-MBBank", "970407-Techcombank", "970416-ACB", "970432-VPBank", "970423-TPBank", "970403-Sacombank", "970437-HDBank", "970454-VietCapitalBank", "970429-SCB", "970441-VIB", "970443-SHB", "970431-Eximbank", "970426-MSB", "971005-ViettelMoney", "971011-VNPTMoney", "963388-Timo", "970400-SaigonBank", "970409-BacABank", "970412-PVcomBank", "970414-Oceanbank", "970419-NCB", "970424-ShinhanBank", "970425-ABBANK", "458761-HSBC", "546035-Ubank", "546034-CAKE", "970444-CBBank", "422589-CIMB", "796500-DBSBank", "970457-Woori", "970421-VRB", "970406-DongABank", "970408-GPBank", "970442-HongLeong", "801011-Nonghyup", "970455-IBKHN", "970458-UnitedOverseas", "970456-IBKHCM", "970434-IndovinaBank", "970439-PublicBank", "970410-StandardChartered", "668888-KBank", "970452-KienLongBank", "970449-LienVietPostBank", "970446-COOPBANK", "970440-SeABank", "970438-BaoVietBank", "970433-VietBank", "970430-PGBank", "970428-NamABank", "970427-VietABank", "970463-KookminHCM", "970462-KookminHN");
        val adapter = ArrayAdapter<String>(this, R.layout.item_spiner, bankList);
        if (isDuplicate) {
            val bankInfo = JSONObject(currentItem!!.cardId)
            dlgView.findViewById<TextInputEditText>(R.id.text_item_title).setText(currentItem!!.cardTitle)
            dlgView.findViewById<TextInputEditText>(R.id.text_item_text).setText(currentItem!!.cardText)
            dlgView.findViewById<AppCompatAutoCompleteTextView>(R.id.text_bank_id).setText(bankInfo.optString("bankId"))
            dlgView.findViewById<TextInputEditText>(R.id.text_bank_account).setText(bankInfo.optString("bankAccount"))
            dlgView.findViewById<TextInputEditText>(R.id.text_bank_value).setText(bankInfo.optString("bankValue"))
            dlgView.findViewById<TextInputEditText>(R.id.text_bank_content).setText(bankInfo.optString("bankContent"))
        }
        val dlg = MaterialAlertDialogBuilder(this).setNegativeButton(getString(miveren.hlibs.R.string.close)) { _, _ -> }
            .setPositiveButton(getString(miveren.hlibs.R.string.ok)) { dialog, which ->
                val txtTitle = dlgView.findViewById<TextInputEditText>(R.id.text_item_title)
                val txtBankId = dlgView.findViewById<AppCompatAutoCompleteTextView>(R.id.text_bank_id)
                val txtBankAccountId = dlgView.findViewById<TextInputEditText>(R.id.text_bank_account)
                val txtBankValue = dlgView.findViewById<TextInputEditText>(R.id.text_bank_value)
                val txtBankContent = dlgView.findViewById<TextInputEditText>(R.id.text_bank_content)
                // The card's cardId becomes this four-key JSON object of strings; empty fields are
                // stored as empty strings.
                val data = JSONObject()
                data.put("bankId", txtBankId.text.toString())
                data.put("bankAccount", txtBankAccountId.text.toString())
                data.put("bankValue", txtBankValue.text.toString())
                data.put("bankContent", txtBankContent.text.toString())
                val txtText = dlgView.findViewById<TextInputEditText>(R.id.text_item_text)
                val cardItem = Card(txtTitle.text.toString(), data.toString(), txtText.text.toString(), 2)
                Thread({
                    App.db.cardDao().insertAll(cardItem)
                    loadCards()
                }).start()
            }.setCancelable(false).setView(dlgView)
        dlg.setTitle(getString(R.string.add_vietqr))
        // The suggestion adapter is attached to the inflated field before the dialog is shown.
        dlgView.findViewById<AppCompatAutoCompleteTextView>(R.id.text_bank_id).setAdapter(adapter)
        dlg.show()
    }

    /**
     * Uses the same VietQR form, always prefilled from currentItem. OK saves nothing to the
     * database; it opens ViewActivity with the edited JSON, the "text" extra and showDetail set to
     * true.
     */
    private fun dialogEditAndSaveImage() {
        val dlgView = layoutInflater.inflate(R.layout.dialog_add_vietqr, null)
        val bankList = listOf("970415-Vietinbank", "970436-Vietcombank", "970418-BIDV", "970405-Agribank", "970448-OCB", "970422-MBBank", "970407-Techcombank", "970416-ACB", "970432-VPBank", "970423-TPBank", "970403-Sacombank", "970437-HDBank", "970454-VietCapitalBank", "970429-SCB", "970441-VIB", "970443-SHB", "970431-Eximbank", "970426-MSB", "971005-ViettelMoney", "971011-VNPTMoney", "963388-Timo", "970400-SaigonBank", "970409-BacABank", "970412-PVcomBank", "970414-Oceanbank", "970419-NCB", "970424-ShinhanBank", "970425-ABBANK", "458761-HSBC", "546035-Ubank", "546034-CAKE", "970444-CBBank", "422589-CIMB", "796500-DBSBank", "970457-Woori", "970421-VRB", "970406-DongABank", "970408-GPBank", "970442-HongLeong", "801011-Nonghyup", "970455-IBKHN", "970458-UnitedOverseas", "970456-IBKHCM", "970434-IndovinaBank", "970439-PublicBank", "970410-StandardChartered", "668888-KBank", "970452-KienLongBank", "970449-LienVietPostBank", "970446-COOPBANK", "970440-SeABank", "970438-BaoVietBank", "970433-VietBank", "970430-PGBank", "970428-NamABank", "970427-VietABank", "970463-KookminHCM", "970462-KookminHN");
        val adapter = ArrayAdapter<String>(this, R.layout.item_spiner, bankList);
        val bankInfo = JSONObject(currentItem!!.cardId)
        dlgView.findViewById<TextInputEditText>(R.id.text_item_title).setText(currentItem!!.cardTitle)
        dlgView.findViewById<TextInputEditText>(R.id.text_item_text).setText(currentItem!!.cardText)
        dlgView.findViewById<AppCompatAutoCompleteTextView>(R.id.text_bank_id).setText(bankInfo.optString("bankId"))
        dlgView.findViewById<TextInputEditText>(R.id.text_bank_account).setText(bankInfo.optString("bankAccount"))
        dlgView.findViewById<TextInputEditText>(R.id.text_bank_value).setText(bankInfo.optString("bankValue"))
        dlgView.findViewById<TextInputEditText>(R.id.text_bank_content).setText(bankInfo.optString("bankContent"))
        val dlg = MaterialAlertDialogBuilder(this).setNegativeButton(getString(miveren.hlibs.R.string.close)) { _, _ -> }
            .setPositiveButton(getString(miveren.hlibs.R.string.ok)) { dialog, which ->
                val txtTitle = dlgView.findViewById<TextInputEditText>(R.id.text_item_title)
                val txtBankId = dlgView.findViewById<AppCompatAutoCompleteTextView>(R.id.text_bank_id)
                val txtBankAccountId = dlgView.findViewById<TextInputEditText>(R.id.text_bank_account)
                val txtBankValue = dlgView.findViewById<TextInputEditText>(R.id.text_bank_value)
                val txtBankContent = dlgView.findViewById<TextInputEditText>(R.id.text_bank_content)
                val data = JSONObject()
                data.put("bankId", txtBankId.text.toString())
                data.put("bankAccount", txtBankAccountId.text.toString())
                data.put("bankValue", txtBankValue.text.toString())
                data.put("bankContent", txtBankContent.text.toString())
                val txtText = dlgView.findViewById<TextInputEditText>(R.id.text_item_text)
                val intent = Intent(this, ViewActivity::class.java)
                intent.putExtra(Intent.EXTRA_TEXT, data.toString())
                intent.putExtra("type", 2)
                intent.putExtra("text", txtText.text.toString())
                intent.putExtra("showDetail", true)
                startActivity(intent)
            }.setCancelable(false).setView(dlgView)

        // The title reuses the add VietQR string.
        dlg.setTitle(getString(R.string.add_vietqr))
        dlgView.findViewById<AppCompatAutoCompleteTextView>(R.id.text_bank_id).setAdapter(adapter)
        dlg.show()
    }

    /**
     * Sets openFileCallBack and then launches the document picker. The callback reads the chosen
     * file on a worker thread and inserts each new card.
     */
    private fun importData() {
        this.openFileCallBack = Callback<String> { filePath ->
            Thread {
                // openInputStream can return null; the import then adds nothing and still reports
                // a total of 0.
                val source = this.contentResolver.openInputStream(Uri.parse(filePath))
                var nTotalAdd = 0
                if (source != null) {
                    val content = Assets.readInputStream(source)
                    source.close()
                    // The whole file must be one JSON array. Anything else ends the import with a
                    // message and adds nothing.
                    val itemArray = try {
                        JSONArray(content)
                    } catch (e: Exception) {
                        Ui.post({
                            InputDialog.Show(this, "Import failed", "The file is not a JSON list of cards.")
                        })
                        return@Thread
                    }
                    // Elements that are not objects are skipped, as are cardIds already stored and
                    // items that throw. For example, a list holding a new card, a card already
                    // stored and the number 5 reports "Total: 1".
                    for (i in 0.until(itemArray.length())) {
                        val itemObject = itemArray.optJSONObject(i) ?: continue
                        try {
                            val cardId = itemObject.optString("cardId")
                            // The duplicate check runs against the database after each earlier
                            // insert, so a second item in the same file with the same cardId is
                            // skipped too.
                            if (App.db.cardDao().getByCardId(cardId) != null) continue;
                            App.db.cardDao().insert(Card(itemObject.optString("cardTitle"), cardId, itemObject.optString("cardText"), itemObject.optInt("cardType")).also {
                                // Empty strings become null, the form the row binder and export
                                // treat as having no location.
                                it.longitude = if (itemObject.optString("longitude") != "") itemObject.optString("longitude") else null
                                it.latitude = if (itemObject.optString("latitude") != "") itemObject.optString("latitude") else null
                                // A missing range becomes -1.
                                it.range = itemObject.optInt("range", -1)
                                it.addressName = if (itemObject.optString("addressName") != "") itemObject.optString("addressName") else null
                            })
                            nTotalAdd++
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Reloads whatever was inserted, then shows the count on the UI thread.
                loadCards()
                Ui.post({
                    InputDialog.Show(this, "Import success", "File import success! Total: ${nTotalAdd}.")
                })
            }.start()
        }
        val intent = Intent().addCategory(Intent.CATEGORY_OPENABLE).setType("*/*").setAction(Intent.ACTION_OPEN_DOCUMENT)
        openFileLauncher.launch(intent)
    }

    /**
     * Sets saveFileCallBack and then opens the create-document picker. The callback writes every
     * card as a JSON array in UTF-8 to the chosen URI.
     */
    private fun exportData() {
        this.saveFileCallBack = Callback<String> { filePath ->
            Thread {
                val rs = App.db.cardDao().getAll()
                //save to file
                val jsonArray = JSONArray()
                for (item in rs) {
                    val jsonObject = JSONObject().also {
                        it.put("cardId", item.cardId)
                        it.put("cardType", item.cardType)
                        it.put("cardText", item.cardText)
                        it.put("cardTitle", item.cardTitle)
                        // org.json drops a key whose value is null, so cards without a location
                        // are exported without these keys; import reads them back as null.
                        it.put("longitude", item.longitude)
                        it.put("latitude", item.latitude)
                        it.put("range", item.range)
                        it.put("addressName", item.addressName)
                    }
                    jsonArray.put(jsonObject)
                }
                // openOutputStream may return null, in which case the safe calls write nothing.
                val output = this.contentResolver.openOutputStream(Uri.parse(filePath))
                output?.write(jsonArray.toString().toByteArray(Charsets.UTF_8))
                output?.close()
                Ui.post({
                    InputDialog.Show(this, "Export success", "File Cards.json export success!")
                })
            }.start()
        }
        // Suggests the file name Cards.json with MIME type "text/json".
        val intent = Intent().addCategory(Intent.CATEGORY_OPENABLE).setType("text/json").putExtra(Intent.EXTRA_TITLE, "Cards.json").setAction(Intent.ACTION_CREATE_DOCUMENT)
        saveFileLauncher.launch(intent)
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts. A cancelled
     * pick, or a result with no data, never calls the callback.
     */
    val saveFileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val resultIntent = result.data
            if (resultIntent != null) {
                // The isInitialized check covers a result arriving when exportData has not set the
                // callback in this instance.
                if (::saveFileCallBack.isInitialized) {
                    saveFileCallBack.call(resultIntent.data.toString())
                }
            }
        }
    }

    /**
     * Same handling as saveFileLauncher, but it forwards the picked URI string to
     * openFileCallBack.
     */
    val openFileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val resultIntent = result.data
            if (resultIntent != null) {
                if (::openFileCallBack.isInitialized) {
                    openFileCallBack.call(resultIntent.data.toString())
                }
            }
        }
    }

    /**
     * Assigned by importData and exportData just before they launch the picker; the launchers
     * check isInitialized before calling them.
     */
    lateinit var openFileCallBack: Callback<String>
    lateinit var saveFileCallBack: Callback<String>

    /**
     * Reads every card on the calling thread and swaps it into the adapter inside the Ui.post block.
     * The shown callers run it from a worker Thread after each insert, delete or update. The list
     * is also returned to the caller.
     */
    fun loadCards(): List<Card> {
        val readCards = App.db.cardDao().getAll()
        // The list is read before posting, and clear then addAll replaces the whole dataset, so
        // deleted cards disappear from the view.
        Ui.post({
            cardAdaptor.mDataset.clear()
            cardAdaptor.mDataset.addAll(readCards)
            cardAdaptor.notifyDataSetChanged()
        })
        return readCards
    }

    /**
     * Asks GetUpdate whether an update exists. If so, it shows an indefinite snackbar on the swipe
     * layout; tapping its body dismisses it, and its action opens the update dialog.
     */
    private fun checkUpdate() {
        val updateHelper = GetUpdate.Build()
        updateHelper.updateCheck(this) { hasUpdate, updateVersion ->
            if (hasUpdate) {
                // Create snackbar
                val snackBar = Snackbar.make(bindingLayout.swipeRefreshLayout, "Bản cập nhật mới ${getString(R.string.app_name)}(${updateHelper.updateVersion})", Snackbar.LENGTH_INDEFINITE)
                snackBar.view.setOnClickListener {
                    snackBar.dismiss()
                }
                snackBar.setAction("Cập nhật") {
                    // Passes the helper's own updateVersion field, not the callback argument, to
                    // the update dialog.
                    updateHelper.show(this, getString(R.string.app_name), updateHelper.updateVersion)
                }
                snackBar.show()
            }
        }
    }
}
