package com.example.nlsaccess.data.repository

import com.example.nlsaccess.data.UserEntry
import kotlinx.coroutines.flow.Flow

/**
 * Repository interface for UserEntry operations.
 */
interface UserEntryRepository {
    
    suspend fun insert(entry: UserEntry)
    
    fun getAllEntries(): Flow<List<UserEntry>>
    
    fun getCount(): Flow<Int>
    
    /**
     * offset is the number of entries skipped before a page of size limit, so the third page of 20
     * uses offset 40.
     */
    fun getPagedEntries(limit: Int, offset: Int): Flow<List<UserEntry>>
    
    /**
     * Defaults declared on the functions below apply to every implementation; Kotlin overrides
     * inherit them and may not declare their own.
     */
    suspend fun clearAll()
    
    /**
     * Finds a duplicate entry with the same document within the time frame.
     * 
     * @param documentNumber The document number to check
     * @param documentType The document type to check (optional)
     * @param currentTimeMillis Current timestamp in milliseconds
     * @param timeFrameMillis Time frame in milliseconds (default: 15 minutes)
     * @return The duplicate entry if found, null otherwise
     */
    suspend fun findDuplicateWithinTimeFrame(
        documentNumber: String,
        documentType: String = "",
        currentTimeMillis: Long = System.currentTimeMillis(),
        timeFrameMillis: Long = 15 * 60 * 1000L // 15 minutes default
    ): UserEntry?
    
    /**
     * Gets all entries within a specific time frame.
     * 
     * @param fromTimeMillis Start of time frame
     * @param timeFrameMillis Duration of time frame
     * @return List of entries within the time frame
     */
    suspend fun getEntriesWithinTimeFrame(
        fromTimeMillis: Long,
        timeFrameMillis: Long = 15 * 60 * 1000L
    ): List<UserEntry>
}
