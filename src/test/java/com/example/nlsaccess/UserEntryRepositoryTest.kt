/*
 * Checks that the repository's time-window lookups pick the right entries from rows seeded
 * directly through the DAO. Each test builds the repository on that same DAO and queries only
 * through the repository, so the repository must see the DAO's inserts.
 */
package com.example.nlsaccess

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.nlsaccess.data.repository.UserEntryRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UserEntryRepositoryTest {
    private val t = 1_700_000_000_000L
    /**
     * 900_000 ms is fifteen minutes, the distance either side of the stored time that still counts
     * as a duplicate.
     */
    private val frame = 900_000L

    @Test
    fun duplicateIsTheSameDocumentWithinFifteenMinutes() = runBlocking {
        val dao = emptyDao()
        val repository = UserEntryRepositoryImpl(dao)
        dao.insert(entry("123", "C", t))
        dao.insert(entry("", "C", t))

        // Both ends are inclusive: t - 900_000 and t + 900_000 match, while t + 900_001 is one
        // millisecond too far.
        assertNotNull(repository.findDuplicateWithinTimeFrame("123", "C", t - frame, frame))
        assertNotNull(repository.findDuplicateWithinTimeFrame("123", "C", t + frame, frame))
        assertNull(repository.findDuplicateWithinTimeFrame("123", "C", t + frame + 1, frame))
        assertNull(repository.findDuplicateWithinTimeFrame("123", "P", t, frame))
        // A blank type matches on the number alone; a blank number never matches.
        assertNotNull(repository.findDuplicateWithinTimeFrame(" 123 ", " ", t, frame))
        assertNull(repository.findDuplicateWithinTimeFrame("  ", "C", t, frame))
    }

    @Test
    fun entriesWithinTimeFrameKeepTheStartAndDropTheEnd() = runBlocking {
        val dao = emptyDao()
        val repository = UserEntryRepositoryImpl(dao)
        dao.insert(entry("1", timestamp = t))
        dao.insert(entry("2", timestamp = t + 500))

        // The second entry sits exactly at t + 500, the window's end, so only "1" comes back.
        assertEquals(listOf("1"), repository.getEntriesWithinTimeFrame(t, 500).map { it.documentNumber })
    }
}
