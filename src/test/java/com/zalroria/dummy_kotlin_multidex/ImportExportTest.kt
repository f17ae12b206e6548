/*
 * Drives the toolbar export and import through the document picker, answering it each time with
 * one temp file, and checks both the JSON written and what the DAO holds afterwards. Each test
 * seeds cards through CardKit.dao and opens the screen with CardKit.main. It then calls pickFile,
 * which taps the item, checks what the picker was asked for, returns the file and reads the
 * message of the dialog that follows. Where a test uses both, export runs before import, so the
 * import reads back what export wrote.
 */
package com.zalroria.dummy_kotlin_multidex

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.zalroria.dummy_kotlin_multidex.CardKit.dao
import com.zalroria.dummy_kotlin_multidex.Dao.Card
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImportExportTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own empty file; export
     * overwrites it and import reads it.
     */
    private val file = File.createTempFile("Cards", ".json")
    private val export = Intent.ACTION_CREATE_DOCUMENT + " Cards.json"
    /**
     * Import sets no EXTRA_TITLE, so getStringExtra gives null and the string template in pickFile
     * prints it as the text null.
     */
    private val import = Intent.ACTION_OPEN_DOCUMENT + " null"

    /** Taps the toolbar item, answers the document picker with the file, waits for the result dialog. */
    private fun pickFile(m: MainActivity, item: Int, action: String): String {
        // Clears the last dialog so that the wait below passes only on the dialog this pick
        // produces, not on one left over from an earlier pick in the same test.
        ShadowDialog.reset()
        m.tap(item)
        val asked = shadowOf(m).nextStartedActivityForResult.intent
        assertEquals(action, "${asked.action} ${asked.getStringExtra(Intent.EXTRA_TITLE)}")
        shadowOf(m).receiveResult(asked, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil { ShadowDialog.getLatestDialog() != null }
        return dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    @Test
    fun exportWritesEveryCard() {
        // Z is inserted before A, yet the export lists A (cardId 1) first; unset longitude,
        // latitude and addressName are left out of the JSON, while range -1 is kept.
        dao.insert(Card("Z", "9", "z", 5, "106.7", "10.8", "Home", 3))
        dao.insert(Card("A", "1", "a", 0))
        val m = CardKit.main(2)
        assertEquals("File Cards.json export success!", pickFile(m, R.id.action_export, export))
        assertEquals("""[{"cardId":"1","cardType":0,"cardText":"a","cardTitle":"A","range":-1},""" +
            """{"cardId":"9","cardType":5,"cardText":"z","cardTitle":"Z","longitude":"106.7","latitude":"10.8","range":3,"addressName":"Home"}]""", file.readText())
    }

    @Test
    fun importAddsNewCardsSkipsKnownCardIds() {
        dao.insert(Card("Old", "1", "old", 1))
        // Only one of the four entries is new: cardId 1 is already stored, and 7 and "x" are not
        // objects, so the dialog reports Total: 1.
        file.writeText("""[{"cardId":"1","cardTitle":"Same id","cardType":0},7,"x",{"cardId":"2","cardTitle":"New","cardText":"n","cardType":1}]""")
        val m = CardKit.main(1)
        assertEquals("File import success! Total: 1.", pickFile(m, R.id.action_import, import))
        waitUntil { m.cardAdaptor.mDataset.size == 2 }
        assertEquals(listOf(Card("New", "2", "n", 1), Card("Old", "1", "old", 1)), dao.getAll())
        // A lone object rather than an array gets the not-a-list message.
        file.writeText("""{"cardId":"3"}""")
        assertEquals("The file is not a JSON list of cards.", pickFile(m, R.id.action_import, import))
    }

    @Test
    fun locationUpdatesAndRoundTripKeepMissingValues() {
        dao.insert(Card("A", "1", "a", 1))
        dao.insert(Card("B", "2", "b", 1))
        val id = dao.getByCardId("1")!!.id
        dao.updateLocation(id, "106.7", "10.8")
        dao.updateDistant(id, 152)
        val located = Card("A", "1", "a", 1, "106.7", "10.8", null, 152)
        assertEquals(located, dao.select(id))
        val m = CardKit.main(2)
        pickFile(m, R.id.action_export, export)
        // Emptying the table leaves the import as the only source, so matching located shows that
        // the null address and the range survive export and import.
        dao.deleteAll()
        pickFile(m, R.id.action_import, import)
        assertEquals(listOf(located, Card("B", "2", "b", 1)), dao.getAll())
        // clearLocation sets longitude, latitude and range to null and leaves the other fields as
        // they were.
        dao.clearLocation(dao.getByCardId("1")!!.id)
        assertEquals(Card("A", "1", "a", 1, range = null), dao.getByCardId("1"))
    }
}
