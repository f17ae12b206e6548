/*
 * Drives the main card list under Robolectric through CardKit. Each test stores cards through the
 * DAO and starts MainActivity with the expected row count. It then taps a menu item or a row's
 * context action, fills and confirms the dialog, and checks the adapter, the DAO or the started
 * intent. Drawn codes are decoded back with zxing, so the asserts compare their format, pixel size
 * and text.
 */
package com.zalroria.dummy_kotlin_multidex

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.zalroria.dummy_kotlin_multidex.Dao.Card
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem

/** Shared by the card-job tests: the start, taps, dialogs and reading drawn codes. */
object CardKit {
    /**
     * This is a type-2 card's code. The asserts expect only the part of bankId before '-' in the
     * drawn code and in the image URLs.
     */
    const val BANK = """{"bankId":"970436-Vietcombank","bankAccount":"0123","bankValue":"50000","bankContent":"an trua"}"""
    val dao get() = App.db.cardDao()
    fun bank() = dao.insert(Card("Lunch", BANK, "Nguyen Van A", 2))
    /**
     * cards must equal the number of stored rows, because it is the adapter size handed to
     * waitUntil.
     */
    fun main(cards: Int) = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { m -> waitUntil { m.cardAdaptor.mDataset.size == cards } }
    fun MainActivity.row(i: Int) = rows(findViewById<RecyclerView>(R.id.recycler_view))[i]
    /**
     * The RoboMenuItem carries only a title, so the activity has to match context actions by their
     * title text; the target is row 0.
     */
    fun MainActivity.pick(title: Int) = row(0).performLongClick().also { onContextItemSelected(RoboMenuItem().setTitle(getString(title))) }
    fun ok() = dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { waitUntil { true } }
    fun field(id: Int) = reach(id) as TextView
    /** A dialog view scrolled to as a finger would, on the default screen: it must then show whole. */
    fun reach(id: Int) = dialog().findViewById<View>(id)!!.also { v ->
        waitUntil { true }
        // Passing immediate true asks each scrolling parent to bring the whole view into sight
        // without animation.
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        val r = Rect()
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        // Whole means the on-screen visible rect contains the view's full bounds at its window
        // location. Height above 0 rules out GONE or collapsed fields, and a failure names the
        // field by its resource entry name.
        val whole = v.getGlobalVisibleRect(r) && r.contains(Rect(at[0], at[1], at[0] + v.width, at[1] + v.height))
        assertTrue(v.resources.getResourceEntryName(id), v.height > 0 && whole)
    }
    /** "FORMAT WxH text" of the code an ImageView shows, read back with zxing. */
    fun code(v: ImageView) = (v.drawable as BitmapDrawable).bitmap.let { b ->
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        // decode throws when no code is found, so a blank or unreadable image fails the test.
        val r = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px))))
        "${r.barcodeFormat} ${b.width}x${b.height} ${r.text}"
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CardListTest {
    @Test
    fun rowsShowTextMarkAndCodes() = with(CardKit) {
        // Only this card has the two extra strings. The asserts expect the map mark in its textGPS
        // and an empty textGPS for the card without them.
        dao.insert(Card("A", "123456", "bar", 0, "106.7", "10.8"))
        dao.insert(Card("B", "QR-DATA", "qr", 1))
        bank()
        val m = main(3)
        val t = { i: Int, id: Int -> m.row(i).findViewById<TextView>(id).text.toString() }
        val img = { i: Int -> m.row(i).findViewById<ImageView>(R.id.codeView) }
        assertEquals(listOf("bar", "🗺", "qr", ""), listOf(t(0, R.id.textId), t(0, R.id.textGPS), t(1, R.id.textId), t(1, R.id.textGPS)))
        // Type 0 is drawn as CODE_128 at 360x120 and type 1 as a QR at 160x160.
        assertEquals("CODE_128 360x120 123456", code(img(0)))
        assertEquals("QR_CODE 160x160 QR-DATA", code(img(1)))
        // The bank card's image arrives after the others, so the test waits for its drawable.
        waitUntil { img(2).drawable != null }
        // Dropping the format and the size leaves the payload. It holds the bank number before
        // '-', plus the account, amount and content from BANK, plus the name from the card's text.
        assertEquals("bank=970436\naccount=0123\namount=50000\ncontent=an trua\nname=Nguyen Van A", code(img(2)).substringAfter(' ').substringAfter(' '))
    }

    @Test
    fun addCardIsQrWhenBoxTickedElseBarcode() = with(CardKit) {
        dao.insert(Card("Other", "1", "o", 5))
        val m = main(1)
        // Adds one card with the box ticked and one without; ticked must store type 1, unticked
        // type 0.
        for (qr in listOf(true, false)) {
            m.tap(R.id.action_add)
            field(R.id.text_item_title).text = "T$qr"
            field(R.id.text_item_id).text = "ID$qr"
            field(R.id.text_item_text).text = "x"
            (reach(R.id.checkbox_qr) as CheckBox).isChecked = qr
            ok()
            waitUntil { m.cardAdaptor.mDataset.any { it.cardTitle == "T$qr" } }
        }
        // Whole Card values are compared. Tfalse is expected before Ttrue, with the type-5 card
        // after both.
        assertEquals(listOf(Card("Tfalse", "IDfalse", "x", 0), Card("Ttrue", "IDtrue", "x", 1)), m.cardAdaptor.mDataset.take(2))
    }

    @Test
    fun addVietQrCardWithPickedBank() = with(CardKit) {
        dao.insert(Card("Other", "1", "o", 5))
        val m = main(1)
        m.tap(R.id.action_add_vietqr)
        val b = dialog().findViewById<AutoCompleteTextView>(R.id.text_bank_id)!!
        b.setText("970436")
        waitUntil { b.adapter.count == 1 }
        // The final equality with BANK requires the single suggestion to fill the field with the
        // whole bankId.
        b.setText(b.adapter.getItem(0).toString())
        field(R.id.text_item_title).text = "Lunch"
        field(R.id.text_bank_account).text = "0123"
        field(R.id.text_bank_value).text = "50000"
        field(R.id.text_bank_content).text = "an trua"
        field(R.id.text_item_text).text = "Nguyen Van A"
        ok()
        waitUntil { m.cardAdaptor.mDataset.size == 2 }
        assertEquals(Card("Lunch", BANK, "Nguyen Van A", 2), m.cardAdaptor.mDataset[0])
    }

    @Test
    fun deleteAfterConfirm() = with(CardKit) {
        bank()
        dao.insert(Card("Z", "1", "z", 1))
        val m = main(2)
        m.pick(R.string.delete)
        // Confirms deleting row 0, the bank card, so only Z stays stored.
        ok()
        waitUntil { m.cardAdaptor.mDataset.size == 1 }
        assertEquals(listOf("Z"), dao.getAll().map { it.cardTitle })
    }

    @Test
    fun clearAllAfterConfirm() = with(CardKit) {
        bank()
        dao.insert(Card("Z", "1", "z", 5))
        val m = main(2)
        m.tap(R.id.action_clear_all)
        ok()
        waitUntil { m.cardAdaptor.mDataset.isEmpty() }
        assertEquals(0, dao.getAll().size)
    }

    @Test
    fun shareSendsImageUrl() = with(CardKit) {
        bank()
        val m = main(1)
        m.pick(R.string.share)
        // The share is a chooser wrapping ACTION_SEND whose text is the image URL. The bank number
        // and account go in the path, the amount and content go in the query, and the card text
        // becomes accountName, with spaces written as '+'.
        val i = shadowOf(m).nextStartedActivity
        val send = i.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SEND,
            "https://img.vietqr.io/image/970436-0123-compact.jpg?amount=50000&addInfo=an+trua&accountName=Nguyen+Van+A"),
            listOf(i.action, send.action, send.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun duplicateAddsPrefilledCopy() = with(CardKit) {
        bank()
        val m = main(1)
        m.pick(R.string.duplicate)
        assertEquals("0123", field(R.id.text_bank_account).text.toString())
        ok()
        waitUntil { m.cardAdaptor.mDataset.size == 2 }
        // distinct() leaves one value only if both stored rows compare equal, so the copy must
        // match the original field for field.
        assertEquals(listOf(Card("Lunch", BANK, "Nguyen Van A", 2)), dao.getAll().distinct())
    }

    @Test
    fun editOpensViewWithEditedValues() = with(CardKit) {
        bank()
        val m = main(1)
        m.pick(R.string.edit_and_save_image)
        assertEquals("50000", field(R.id.text_bank_value).text.toString())
        field(R.id.text_bank_value).text = "70000"
        ok()
        // Confirming the edit opens ViewActivity with the edited JSON, type 2, the card text and
        // showDetail true, and stores no new row.
        val i = shadowOf(m).nextStartedActivity
        assertEquals(listOf(ViewActivity::class.java.name, BANK.replace("50000", "70000"), 2, "Nguyen Van A", true),
            listOf(i.component!!.className, i.getStringExtra(Intent.EXTRA_TEXT), i.getIntExtra("type", 0), i.getStringExtra("text"), i.getBooleanExtra("showDetail", false)))
        assertEquals(1, dao.getAll().size)
        val v = Robolectric.buildActivity(ViewActivity::class.java, i).setup().get().findViewById<ImageView>(R.id.codeView)
        waitUntil { v.drawable != null }
        // Glide keeps its request on the view, so this target reads it back. Its private model
        // field shows the view screen asks for the compact2 image with the edited amount.
        val req = com.bumptech.glide.request.target.DrawableImageViewTarget(v).request!!
        assertEquals("https://img.vietqr.io/image/970436-0123-compact2.jpg?amount=70000&addInfo=an+trua&accountName=Nguyen+Van+A",
            req.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(req).toString())
    }
}
