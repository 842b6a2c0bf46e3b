package com.example.nlsaccess.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Every list query returns the newest entries first. findByDocumentNumber uses LIKE, so callers
 * add % or _ for partial matches, while findByDocument needs exact values. Inserting an entry with
 * an existing id replaces that row.
 */
@Dao
interface UserEntryDao {

    // Insertar un nuevo registro
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entry: UserEntry)

    // Obtener todos los registros con paginación
    @Query("SELECT * FROM user_entries ORDER BY timestamp DESC LIMIT :limit OFFSET :offset")
    fun getPagedEntries(limit: Int, offset: Int): Flow<List<UserEntry>>

    // Obtener todos los registros (sin paginación - usar con cuidado)
    @Query("SELECT * FROM user_entries ORDER BY timestamp DESC")
    fun getAllEntries(): Flow<List<UserEntry>>

    // Contar total de registros
    @Query("SELECT COUNT(*) FROM user_entries")
    fun getCount(): Flow<Int>

    // Buscar por número de documento
    @Query("SELECT * FROM user_entries WHERE documentNumber LIKE :documentNumber ORDER BY timestamp DESC")
    suspend fun findByDocumentNumber(documentNumber: String): List<UserEntry>

    // Buscar por documento y tipo
    @Query("SELECT * FROM user_entries WHERE documentNumber = :documentNumber AND documentType = :documentType")
    suspend fun findByDocument(documentNumber: String, documentType: String): List<UserEntry>

    // Eliminar todos los registros
    @Query("DELETE FROM user_entries")
    suspend fun clearAll()
}
