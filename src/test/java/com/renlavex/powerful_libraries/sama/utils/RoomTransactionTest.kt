/*
 * Tests that RoomTransaction.run reports success and rolls back on failure. It uses a one-table
 * Room database of Item rows keyed by id, held in memory under Robolectric.
 */
package com.renlavex.powerful_libraries.sama.utils

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@Entity
data class Item(@PrimaryKey val id: Int)

@Dao
interface ItemDao {
    @Insert
    fun insert(item: Item)

    /**
     * Ordered by id so the result can be compared with a fixed list.
     */
    @Query("SELECT * FROM Item ORDER BY id")
    fun all(): List<Item>
}

@Database(entities = [Item::class], version = 1, exportSchema = false)
abstract class ItemDatabase : RoomDatabase() {
    abstract fun items(): ItemDao
}

@RunWith(RobolectricTestRunner::class)
class RoomTransactionTest {

    @Test
    fun runGivesTrueWhenTheBlockEndsAndFalseWhenItThrows() {
        // Main-thread queries are allowed because the DAO is called directly on the test thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ItemDatabase::class.java)
            .allowMainThreadQueries().build()
        val items = db.items()

        assertTrue(runBlocking { RoomTransaction.run(db) { items.insert(Item(1)); items.insert(Item(2)) } })
        assertEquals(listOf(Item(1), Item(2)), items.all())

        // Item(1) already exists, so the second insert fails on the primary key; false is
        // expected, and Item(3) must be rolled back as well.
        assertFalse(runBlocking { RoomTransaction.run(db) { items.insert(Item(3)); items.insert(Item(1)) } })
        assertEquals(listOf(Item(1), Item(2)), items.all())
        db.close()
    }
}
