/*
 * Room data-access interface for pass_cards rows. Reads split the table by card_type 5, and getAll
 * joins the two groups. Writes either insert and delete whole Card rows or update only the
 * location columns of a row by its id.
 */
package com.zalroria.dummy_kotlin_multidex.Dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface CardDao {
    @Query("SELECT * FROM pass_cards where id = :id")
    fun select(id: Int): Card?

    @Transaction
    @Query("SELECT * FROM pass_cards where card_type != 5 order by title asc")
    fun getOrder(): List<Card>

    @Transaction
    @Query("SELECT * FROM pass_cards where card_type = 5 order by title asc")
    fun getOthers(): List<Card>

    @Query("SELECT * FROM pass_cards WHERE id IN(:cardIds)")
    fun loadAllByIds(cardIds: IntArray): List<Card>

    /**
     * If several rows share a card_id, limit 1 returns just one of them. If none match, it returns
     * null.
     */
    @Query("SELECT * FROM pass_cards WHERE card_id = :cardId limit 1")
    fun getByCardId(cardId: String): Card?

    @Insert
    fun insert(card: Card)

    @Delete
    fun delete(user: Card)

    @Insert
    fun insertAll(vararg cards: Card)

    @Query("DELETE FROM pass_cards")
    fun deleteAll()

    /**
     * Range becomes null here rather than the -1 default that a new Card gets.
     */
    @Query("UPDATE pass_cards SET longitude = null, latitude = null, address = null, range = null WHERE id = :id")
    fun clearLocation(id: Int)

    @Query("UPDATE pass_cards SET longitude = :longitude, latitude = :latitude WHERE id = :id")
    fun updateLocation(id: Int, longitude: String, latitude: String)

    @Query("UPDATE pass_cards SET range = :distant WHERE id = :id")
    fun updateDistant(id: Int, distant: Int)

    /**
     * Builds one list with the non-type-5 cards first and the type-5 cards after them, each group
     * sorted by title. With no rows at all it returns an empty list.
     */
    fun getAll(): List<Card> {
        val listOfCard = ArrayList<Card>()
        listOfCard.addAll(getOrder())
        listOfCard.addAll(getOthers())
        return listOfCard
    }
}
