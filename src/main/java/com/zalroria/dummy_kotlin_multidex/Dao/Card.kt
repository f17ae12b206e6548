/*
 * Room entity for the pass_cards table: a card's title, its own string identifier, text and
 * numeric type, plus optional location data that CardDao clears or updates in place.
 */
package com.zalroria.dummy_kotlin_multidex.Dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pass_cards")
data class Card(
    @ColumnInfo(name = "title") val cardTitle: String,
    @ColumnInfo(name= "card_id") val cardId: String,
    @ColumnInfo(name="card_text") val cardText: String,
    @ColumnInfo(name="card_type") val cardType: Int,
    @ColumnInfo(name="longitude") var longitude: String? = null,
    @ColumnInfo(name="latitude") var latitude: String? = null,
    @ColumnInfo(name = "address") var addressName: String? = null,
    @ColumnInfo(name = "range") var range: Int? = -1) {
    /**
     * Left at 0 so that Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
