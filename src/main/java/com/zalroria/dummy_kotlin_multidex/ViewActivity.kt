/*
 * Shows one payment code in a screen that can save it as an image and later delete that image.
 * onCreate reads the code, its kind and a title from the launching Intent, then renders a barcode,
 * a QR code or a remote image into codeView. The toolbar's menu actions call saveQR, which draws
 * codeView to a bitmap and writes it as a JPEG under Pictures/BankQR. It then asks the media
 * scanner to index the file, may launch the configured bank app, and arms a 60-second timer. When
 * the timer fires, clearQR deletes every "qr_" file in that folder.
 */
package com.zalroria.dummy_kotlin_multidex

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.transition.platform.MaterialFadeThrough
import com.google.android.material.transition.platform.SlideDistanceProvider
import com.google.zxing.BarcodeFormat
import com.zalroria.dummy_kotlin_multidex.Dao.Card
import com.zalroria.dummy_kotlin_multidex.databinding.ActivityViewBinding
import com.zalroria.dummy_kotlin_multidex.helper.BankCode
import miveren.hlibs.android.activity.HActivity
import miveren.hlibs.android.helper.Ui
import miveren.hlibs.android.list.LazyCardViewAdapter
import miveren.hlibs.android.systems.Systems
import miveren.qrhelper.QR
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import org.json.JSONObject

class ViewActivity : HActivity() {

    private lateinit var bindingLayout: ActivityViewBinding
    lateinit var cardAdaptor: LazyCardViewAdapter<Card>

    /**
     * Runs on the main looper, so cleanRunnable executes on the UI thread.
     */
    var delayCleanHandle:Handler = Handler(Looper.getMainLooper())
    // Removes the saved QR images once the delay has passed
    val cleanRunnable = Runnable() {
        run{
            clearQR()
        }
    }

    /**
     * Either creates the BankQR folder or deletes each entry whose name starts with "qr_"; it
     * never does both in one call.
     */
    fun clearQR() {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/BankQR/"
        if (!File(path).exists()) {
            File(path).mkdirs()
        } else {
            File(path).listFiles().forEach { file ->
                if (file.name.substring(0, 3) == "qr_"){
                    file.delete()
                }
            }
        }
    }
    /**
     * Removing any pending run first means repeated saves restart the countdown. Two saves 40 s
     * apart clear the folder 60 s after the second one, not after the first.
     */
    fun startCleanUpHandle() {
        delayCleanHandle.removeCallbacks(cleanRunnable)
        delayCleanHandle.postDelayed(cleanRunnable,60000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivityViewBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)
        // The code string, the "type" selector (0 when absent), the title and the detail flag all
        // come from the launching Intent.
        val code = intent.getStringExtra(Intent.EXTRA_TEXT)
        val type = intent.getIntExtra("type", 0)
        val text = intent.getStringExtra("text")
        val showDetail = intent.getBooleanExtra("showDetail", false)
        with(bindingLayout){
            toolbar.setNavigationOnClickListener { finish() }
            // Both menu actions go through saveQR and differ only in openApp. Returning true marks
            // every menu click as handled.
            toolbar.setOnMenuItemClickListener { item ->
                when(item.itemId){
                    R.id.action_save_qr -> saveQR(type, codeView, code)
                    R.id.action_open_bank -> saveQR(type, codeView, code,true)
                }
                true
            }
            setTitle(text)
            // Type 0 draws a CODE_128 barcode, type 1 draws a QR code, and type 2 loads an image
            // from a URL. Any other value leaves codeView empty.
            when(type){
                0 -> {
                    // The height is in dp converted to pixels. At a density of 2.0, 160 dp becomes
                    // 320 px, while the bitmap itself is generated at 480x160.
                    codeView.layoutParams.height = (160 * resources.displayMetrics.density).toInt()
                    codeView.setImageBitmap(QR.createByCode(code, BarcodeFormat.CODE_128, 480, 160))
                }
                1 -> {
                    codeView.layoutParams.height = (260 * resources.displayMetrics.density).toInt()
                    codeView.setImageBitmap(QR.createByCode(code, BarcodeFormat.QR_CODE, 260, 260))
                }
                2 -> {
                    // For type 2 the code extra must be JSON. optString returns an empty string
                    // for missing keys, so absent fields produce empty URL segments rather than
                    // exceptions.
                    val card = JSONObject(code)
                    // Free text (content, account name) is URL-encoded as UTF-8. showDetail picks the
                    // "compact2" template instead of "compact".
                    val codeUrl = "https://img.vietqr.io/image/${BankCode.bankToCode(card.optString("bankId"))}-${card.optString("bankAccount")}-" +
                            "${if (showDetail) "compact2" else "compact"}.jpg?amount=${card.optString("bankValue")}&addInfo=${URLEncoder.encode(card.optString("bankContent"), "utf-8")}&accountName=${URLEncoder.encode(text, "utf-8")}"
                    // Glide loads the image asynchronously into codeView and caches it on disk.
                    Glide
                        .with(this@ViewActivity)
                        .load(codeUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(codeView)
                }
            }


            // On small displays, tapping the main layout closes the screen and the bottom bar is
            // hidden.
            if (isSmallDisplay()) {
                layoutMain.setOnClickListener {
                    finish()
                }
                bottomAppBar.hideView()
            }

            // The fade-through with a slide from the top is set up 100 ms after onCreate, so only
            // layout changes made after that delay are animated.
            postDelayed(100) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val fade = MaterialFadeThrough()
                    fade.secondaryAnimatorProvider = SlideDistanceProvider(Gravity.TOP)
                    TransitionManager.beginDelayedTransition(bindingLayout.root as ViewGroup, fade)
                }
            }
        }
    }

    /**
     * The permission request does not wait for the user's answer; the write below is attempted
     * straight away.
     */
    private fun saveQR(type: Int, codeView: ImageView, code: String?, openApp:Boolean = false) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
        }
        // Types 0 and 1 share a fixed file name, and every other type uses the JSON branch. Both
        // branches clear older "qr_" files before writing, so at most one saved code remains.
        if (type == 1 || type == 0) {
            val bitmap: Bitmap = convertViewToBitmap(codeView)
            val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/BankQR/"
            if (!File(path).exists()) {
                File(path).mkdirs()
            } else {
                File(path).listFiles().forEach { file ->
                    if (file.name.substring(0, 3) == "qr_"){
                        file.delete()
                    }
                }
            }
            // Types 0 and 1 always overwrite "qr_single.jpg".
            val file = File(path, "qr_" + "single" + ".jpg")
            try {
                val stream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.close()
                val uri: Uri = Uri.fromFile(file)
                // Broadcasting the file URI lets the gallery list the new image.
                scanFile(uri)
                // When App.bankApp is "none", neither the bank app is launched nor a toast shown.
                // Otherwise openApp chooses between launching the app and confirming the save.
                if (App.bankApp != "none") {
                    if (openApp) {
                        Systems.runApp(App.bankApp, this)
                    }else {
                        Ui.showToast(this, "QR image saved!")
                    }
                }

                // This is reached only after a successful write, so the 60-second deletion is
                // armed only when a file exists. A write failure lands in the catch block and
                // shows the failure toast.
                startCleanUpHandle()
            } catch (e: Exception) {
                e.printStackTrace()
                Ui.showToast(this, "QR image not saved!")
            }
        } else {
            // Parses code again to name the file, so the type 2 path needs the same JSON as
            // onCreate.
            val card = JSONObject(code)
            val bankCode = BankCode.bankToCode(card.optString("bankId"))
            val account = card.optString("bankAccount")
            val bitmap: Bitmap = convertViewToBitmap(codeView)
            val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/BankQR/"
            if (!File(path).exists()) {
                File(path).mkdirs()
            } else {
                File(path).listFiles().forEach { file ->
                    if (file.name.substring(0, 3) == "qr_"){
                        file.delete()
                    }
                }
            }

            // The name joins the account and whatever bankToCode returns. Account "123" with bank
            // code "ABC" gives "qr_123ABC.jpg".
            val file = File(path, "qr_" + account + bankCode + ".jpg")
            try {
                val stream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.close()
                val uri: Uri = Uri.fromFile(file)
                scanFile(uri)
                if (App.bankApp != "none") {
                    if (openApp) {
                        Systems.runApp(App.bankApp, this)
                    }else {
                        Ui.showToast(this, "QR image saved!")
                    }
                }

                startCleanUpHandle()
            } catch (e: Exception) {
                e.printStackTrace()
                Ui.showToast(this, "QR image not saved!")
            }
        }
    }

    private fun scanFile(imageUri: Uri) {
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = imageUri
        sendBroadcast(scanIntent)
    }

    /**
     * Captures the view at its measured size, so the view must already be laid out with a non-zero
     * size.
     */
    private fun convertViewToBitmap(view: View): Bitmap {
        val bitmap: Bitmap = Bitmap.createBitmap(
            view.measuredWidth,
            view.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Shifting by the negative scroll offset places the visible part of the view at the
        // bitmap's origin.
        canvas.translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
        view.draw(canvas)
        return bitmap
    }
}
