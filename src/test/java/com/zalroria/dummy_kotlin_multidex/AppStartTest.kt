/*
 * Starts the app under Robolectric and checks the state its startup left: the first security
 * provider, the database's name and schema version, and the bank-app setting. It then stores three
 * cards and checks which titles the main screen's rows show, and in what order.
 */
package com.zalroria.dummy_kotlin_multidex

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalroria.dummy_kotlin_multidex.Dao.Card
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.security.Security

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsAndMainScreenListsStoredCards() {
        assertEquals("Conscrypt", Security.getProviders()[0].name)
        assertEquals("database", App.db.openHelper.databaseName)
        assertEquals(2, App.db.openHelper.readableDatabase.version)
        assertEquals("none", App.bankApp)
        App.db.cardDao().insert(Card("Zeta", "123456", "shop", 0))
        App.db.cardDao().insert(Card("Other", "x", "kept last", 5))
        App.db.cardDao().insert(Card("Alpha", "QR-DATA", "qr card", 1))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { main.cardAdaptor.mDataset.size == 3 }
        val shown = rows(main.findViewById<RecyclerView>(R.id.recycler_view)).map {
            it.findViewById<TextView>(R.id.textTitle).text.toString()
        }
        // The asserted order is not insertion order: Alpha comes before Zeta, and the card whose
        // last field is 5 comes last.
        assertEquals(listOf("Alpha", "Zeta", "Other"), shown)
    }
}
