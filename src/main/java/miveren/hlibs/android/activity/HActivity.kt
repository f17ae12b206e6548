package miveren.hlibs.android.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Base activity of every screen (part of the miveren.hlibs helper library).
 */
open class HActivity : AppCompatActivity() {
    private var onActivityReturn: (() -> Unit)? = null

    /** True on a watch-sized screen: a watch UI mode or a smallest width under 300 dp. */
    fun isSmallDisplay(): Boolean {
        val config = resources.configuration
        return (config.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH ||
            config.smallestScreenWidthDp < 300
    }

    /** Adds the status bar height to the view's top padding whenever insets are applied. */
    fun notificationPadding(view: View) {
        val top = view.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.setPadding(v.paddingLeft, top + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.paddingRight, v.paddingBottom)
            insets
        }
    }

    fun hideView(view: View) {
        view.visibility = View.GONE
    }

    fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmName("hideReceiverView")
    fun View.hideView() = hideView(this)

    /**
     * Calls onScrollDown when the list starts scrolling down and onScrollUp when it turns back up,
     * once per change of direction (the list starts as scrolled up).
     */
    fun bindScroll(recyclerView: RecyclerView, onScrollDown: () -> Unit, onScrollUp: () -> Unit) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var down = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !down) {
                    down = true
                    onScrollDown()
                } else if (dy < 0 && down) {
                    down = false
                    onScrollUp()
                }
            }
        })
    }

    /** Runs the block on the main thread after ms milliseconds. */
    fun postDelayed(ms: Long, block: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({ block() }, ms)
    }

    /**
     * Starts the activity and runs onReturn when it finishes, whatever its result. Uses
     * startActivityForResult because callers run after onCreate, when no launcher can be registered.
     */
    @Suppress("DEPRECATION")
    fun openActivity(intent: Intent, onReturn: () -> Unit) {
        onActivityReturn = onReturn
        startActivityForResult(intent, OPEN_ACTIVITY_REQUEST)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == OPEN_ACTIVITY_REQUEST) {
            onActivityReturn?.invoke()
            onActivityReturn = null
        }
    }

    private companion object {
        const val OPEN_ACTIVITY_REQUEST = 0x4841
    }
}
