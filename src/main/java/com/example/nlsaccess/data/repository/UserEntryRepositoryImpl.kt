/*
 * Passes the basic storage calls straight to the DAO and adds two time-window queries on top. The
 * duplicate lookup trims its input, picks a DAO query depending on whether a type is given, and
 * returns the first entry whose timestamp falls within the window on either side of the given
 * time. The window listing takes one snapshot of all entries and keeps those inside a half-open
 * range.
 */
package com.example.nlsaccess.data.repository

import com.example.nlsaccess.data.UserEntry
import com.example.nlsaccess.data.UserEntryDao
import com.example.nlsaccess.util.TimeZoneUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Implementation of UserEntryRepository backed by UserEntryDao.
 */
class UserEntryRepositoryImpl(
    private val dao: UserEntryDao
) : UserEntryRepository {
    
    override suspend fun insert(entry: UserEntry) {
        dao.insert(entry)
    }
    
    override fun getAllEntries(): Flow<List<UserEntry>> {
        return dao.getAllEntries()
    }
    
    override fun getCount(): Flow<Int> {
        return dao.getCount()
    }
    
    override fun getPagedEntries(limit: Int, offset: Int): Flow<List<UserEntry>> {
        return dao.getPagedEntries(limit, offset)
    }
    
    override suspend fun clearAll() {
        dao.clearAll()
    }
    
    override suspend fun findDuplicateWithinTimeFrame(
        documentNumber: String,
        documentType: String,
        currentTimeMillis: Long,
        timeFrameMillis: Long
    ): UserEntry? {
        val cleanDocNumber = documentNumber.trim()
        val cleanDocType = documentType.trim()
        
        // Whitespace-only numbers return null before any query, so they never match.
        if (cleanDocNumber.isBlank()) {
            return null
        }
        
        // Get all entries with the same document number (and type, if given)
        val entries = if (cleanDocType.isNotBlank()) {
            // With a blank type, matching uses the number alone, so entries of any type count.
            dao.findByDocument(cleanDocNumber, cleanDocType)
        } else {
            dao.findByDocumentNumber(cleanDocNumber)
        }
        
        // Check if any entry exists within the time frame
        for (entry in entries) {
            val entryTime = TimeZoneUtils.getEntryTimestampMillis(entry)
            // Entries whose timestamp is zero or negative are skipped and never reported as
            // duplicates.
            if (entryTime > 0) {
                // The window is two-sided: at current 1,000,000 an entry at 400,000 gives diff
                // 600,000, within the 900,000 default.
                val timeDiff = Math.abs(currentTimeMillis - entryTime)
                if (timeDiff <= timeFrameMillis) {
                    return entry
                }
            }
        }
        
        return null
    }
    
    override suspend fun getEntriesWithinTimeFrame(
        fromTimeMillis: Long,
        timeFrameMillis: Long
    ): List<UserEntry> {
        // Get all entries and filter by time frame
        val allEntries = dao.getAllEntries().first()
        // The range is [from, from+frame): from 0 with frame 900,000 keeps 899,999 but not
        // 900,000.
        val toTimeMillis = fromTimeMillis + timeFrameMillis
        
        return allEntries.filter { entry ->
            val entryTime = TimeZoneUtils.getEntryTimestampMillis(entry)
            entryTime >= fromTimeMillis && entryTime < toTimeMillis
        }
    }
}
