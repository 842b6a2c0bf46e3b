/*
 * Persists and queries UserEntry rows in the user_entries table through a Room database supplied
 * at construction. Writes go through insert and clearAll, and performSuspending runs each as a
 * writing transaction. The one-shot lookups by document run read-only and outside a transaction.
 * getAllEntries, getCount and getPagedEntries instead return Flows built by createFlow that watch
 * user_entries, so any write through this class makes them re-run their query and emit fresh
 * results. Every method that reads rows finds column indexes by name, steps through the rows into
 * new UserEntry objects, and closes the statement in a finally block.
 */
package com.example.nlsaccess.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements UserEntryDao against one RoomDatabase. Beyond that database and the insert adapter it
 * holds no state, so every call prepares its statement on the connection Room supplies and
 * releases it before returning.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class UserEntryDao_Impl(
  __db: RoomDatabase,
) : UserEntryDao {
  /**
   * The database every query and write runs on; it is set once in init and never replaced.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Reused for every insert: Room prepares the SQL from createQuery, calls bind with the entity,
   * then executes the statement.
   */
  private val __insertAdapterOfUserEntry: EntityInsertAdapter<UserEntry> = object :
      EntityInsertAdapter<UserEntry>() {
    // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite pick the row id. An entry with id
    // 0 gets a fresh id. An entry with id 7 is inserted as row 7 and, under OR ABORT, fails if row
    // 7 already exists, leaving the table unchanged.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `user_entries` (`id`,`documentType`,`documentNumber`,`birthDate`,`firstName`,`secondName`,`firstSurname`,`secondSurname`,`gender`,`issuingCountry`,`citizenship`,`timeZone`,`readDate`,`readTime`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binding positions 1 to 15 follow the column list in createQuery exactly. Adding or
    // reordering a column means changing both together, or values land in the wrong columns.
    protected override fun bind(statement: SQLiteStatement, entity: UserEntry) {
      // The Int id is widened to Long because SQLite integers are bound as 64-bit values; a value
      // of 0 here becomes NULL through nullif.
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.documentType)
      statement.bindText(3, entity.documentNumber)
      statement.bindText(4, entity.birthDate)
      statement.bindText(5, entity.firstName)
      statement.bindText(6, entity.secondName)
      statement.bindText(7, entity.firstSurname)
      statement.bindText(8, entity.secondSurname)
      statement.bindText(9, entity.gender)
      statement.bindText(10, entity.issuingCountry)
      statement.bindText(11, entity.citizenship)
      statement.bindText(12, entity.timeZone)
      statement.bindText(13, entity.readDate)
      statement.bindText(14, entity.readTime)
      // timestamp is already a Long and is bound unchanged.
      statement.bindLong(15, entity.timestamp)
    }
  }

  /**
   * Runs as a writing transaction (read-only false, in-transaction true), so readers see the row
   * only once it is committed. The commit invalidates user_entries, which makes the Flows below
   * re-query.
   */
  public override suspend fun insert(entry: UserEntry): Unit = performSuspending(__db, false, true)
      { _connection ->
    __insertAdapterOfUserEntry.insert(_connection, entry)
  }

  /**
   * Emits the whole table with the highest id first, and emits again after each change to
   * user_entries. An empty table yields an empty list.
   */
  public override fun getAllEntries(): Flow<List<UserEntry>> {
    val _sql: String = "SELECT * FROM user_entries ORDER BY id DESC"
    // createFlow watches the tables named in this array. A query that read another table would
    // need that name added here to refresh when that table changes.
    return createFlow(__db, false, arrayOf("user_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up once per query run rather than once per row. getColumnIndexOrThrow
        // fails the query if the result set lacks a column, so a schema that no longer matches
        // UserEntry shows up here.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDocumentType: Int = getColumnIndexOrThrow(_stmt, "documentType")
        val _columnIndexOfDocumentNumber: Int = getColumnIndexOrThrow(_stmt, "documentNumber")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfSecondName: Int = getColumnIndexOrThrow(_stmt, "secondName")
        val _columnIndexOfFirstSurname: Int = getColumnIndexOrThrow(_stmt, "firstSurname")
        val _columnIndexOfSecondSurname: Int = getColumnIndexOrThrow(_stmt, "secondSurname")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfIssuingCountry: Int = getColumnIndexOrThrow(_stmt, "issuingCountry")
        val _columnIndexOfCitizenship: Int = getColumnIndexOrThrow(_stmt, "citizenship")
        val _columnIndexOfTimeZone: Int = getColumnIndexOrThrow(_stmt, "timeZone")
        val _columnIndexOfReadDate: Int = getColumnIndexOrThrow(_stmt, "readDate")
        val _columnIndexOfReadTime: Int = getColumnIndexOrThrow(_stmt, "readTime")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<UserEntry> = mutableListOf()
        // step() returns true while a row is available and false after the last one, so zero
        // matches leave _result empty.
        while (_stmt.step()) {
          val _item: UserEntry
          val _tmpId: Int
          // SQLite returns the id as a Long; it is narrowed to Int to fit UserEntry's id.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpDocumentType: String
          // Each text column is read as a non-null String to match the UserEntry constructor.
          _tmpDocumentType = _stmt.getText(_columnIndexOfDocumentType)
          val _tmpDocumentNumber: String
          _tmpDocumentNumber = _stmt.getText(_columnIndexOfDocumentNumber)
          val _tmpBirthDate: String
          _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpSecondName: String
          _tmpSecondName = _stmt.getText(_columnIndexOfSecondName)
          val _tmpFirstSurname: String
          _tmpFirstSurname = _stmt.getText(_columnIndexOfFirstSurname)
          val _tmpSecondSurname: String
          _tmpSecondSurname = _stmt.getText(_columnIndexOfSecondSurname)
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpIssuingCountry: String
          _tmpIssuingCountry = _stmt.getText(_columnIndexOfIssuingCountry)
          val _tmpCitizenship: String
          _tmpCitizenship = _stmt.getText(_columnIndexOfCitizenship)
          val _tmpTimeZone: String
          _tmpTimeZone = _stmt.getText(_columnIndexOfTimeZone)
          val _tmpReadDate: String
          _tmpReadDate = _stmt.getText(_columnIndexOfReadDate)
          val _tmpReadTime: String
          _tmpReadTime = _stmt.getText(_columnIndexOfReadTime)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          // Arguments are positional and follow the order of the UserEntry constructor parameters.
          _item = UserEntry(_tmpId,_tmpDocumentType,_tmpDocumentNumber,_tmpBirthDate,_tmpFirstName,_tmpSecondName,_tmpFirstSurname,_tmpSecondSurname,_tmpGender,_tmpIssuingCountry,_tmpCitizenship,_tmpTimeZone,_tmpReadDate,_tmpReadTime,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or row read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the number of rows and updates whenever user_entries changes; for example, it emits 0
   * after clearAll commits.
   */
  public override fun getCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM user_entries"
    return createFlow(__db, false, arrayOf("user_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) returns exactly one row even on an empty table, so the else branch with 0 is
        // only a fallback in case no row comes back.
        if (_stmt.step()) {
          val _tmp: Int
          // The count arrives as a Long and is narrowed to Int to match the Flow's type.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one page of the highest-id-first ordering. With limit 20 and offset 40, rows are
   * sorted by id descending, the first 40 are skipped and the next 20 are emitted. A page past the
   * end emits an empty list. Like the other Flows, it re-runs on every change to the table, so the
   * rows on a given page shift when rows are added or removed.
   */
  public override fun getPagedEntries(limit: Int, offset: Int): Flow<List<UserEntry>> {
    val _sql: String = "SELECT * FROM user_entries ORDER BY id DESC LIMIT ? OFFSET ?"
    return createFlow(__db, false, arrayOf("user_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are numbered from 1, so limit fills the LIMIT slot and offset fills the
        // OFFSET slot. Swapping them would swap the page size and the starting point.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, offset.toLong())
        // The column mapping below matches the one in getAllEntries.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDocumentType: Int = getColumnIndexOrThrow(_stmt, "documentType")
        val _columnIndexOfDocumentNumber: Int = getColumnIndexOrThrow(_stmt, "documentNumber")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfSecondName: Int = getColumnIndexOrThrow(_stmt, "secondName")
        val _columnIndexOfFirstSurname: Int = getColumnIndexOrThrow(_stmt, "firstSurname")
        val _columnIndexOfSecondSurname: Int = getColumnIndexOrThrow(_stmt, "secondSurname")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfIssuingCountry: Int = getColumnIndexOrThrow(_stmt, "issuingCountry")
        val _columnIndexOfCitizenship: Int = getColumnIndexOrThrow(_stmt, "citizenship")
        val _columnIndexOfTimeZone: Int = getColumnIndexOrThrow(_stmt, "timeZone")
        val _columnIndexOfReadDate: Int = getColumnIndexOrThrow(_stmt, "readDate")
        val _columnIndexOfReadTime: Int = getColumnIndexOrThrow(_stmt, "readTime")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<UserEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserEntry
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpDocumentType: String
          _tmpDocumentType = _stmt.getText(_columnIndexOfDocumentType)
          val _tmpDocumentNumber: String
          _tmpDocumentNumber = _stmt.getText(_columnIndexOfDocumentNumber)
          val _tmpBirthDate: String
          _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpSecondName: String
          _tmpSecondName = _stmt.getText(_columnIndexOfSecondName)
          val _tmpFirstSurname: String
          _tmpFirstSurname = _stmt.getText(_columnIndexOfFirstSurname)
          val _tmpSecondSurname: String
          _tmpSecondSurname = _stmt.getText(_columnIndexOfSecondSurname)
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpIssuingCountry: String
          _tmpIssuingCountry = _stmt.getText(_columnIndexOfIssuingCountry)
          val _tmpCitizenship: String
          _tmpCitizenship = _stmt.getText(_columnIndexOfCitizenship)
          val _tmpTimeZone: String
          _tmpTimeZone = _stmt.getText(_columnIndexOfTimeZone)
          val _tmpReadDate: String
          _tmpReadDate = _stmt.getText(_columnIndexOfReadDate)
          val _tmpReadTime: String
          _tmpReadTime = _stmt.getText(_columnIndexOfReadTime)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = UserEntry(_tmpId,_tmpDocumentType,_tmpDocumentNumber,_tmpBirthDate,_tmpFirstName,_tmpSecondName,_tmpFirstSurname,_tmpSecondSurname,_tmpGender,_tmpIssuingCountry,_tmpCitizenship,_tmpTimeZone,_tmpReadDate,_tmpReadTime,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot lookup of every entry with exactly this document number, highest id first; it returns
   * an empty list when none match. It runs read-only and outside a transaction (true, false).
   * Unlike the Flow queries, it does not re-run when the table changes later.
   */
  public override suspend fun findByDocumentNumber(documentNumber: String): List<UserEntry> {
    val _sql: String = "SELECT * FROM user_entries WHERE documentNumber = ? ORDER BY id DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bound as text, so the number is compared as a string with =; no wildcard or partial
        // matching takes place.
        _stmt.bindText(_argIndex, documentNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDocumentType: Int = getColumnIndexOrThrow(_stmt, "documentType")
        val _columnIndexOfDocumentNumber: Int = getColumnIndexOrThrow(_stmt, "documentNumber")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfSecondName: Int = getColumnIndexOrThrow(_stmt, "secondName")
        val _columnIndexOfFirstSurname: Int = getColumnIndexOrThrow(_stmt, "firstSurname")
        val _columnIndexOfSecondSurname: Int = getColumnIndexOrThrow(_stmt, "secondSurname")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfIssuingCountry: Int = getColumnIndexOrThrow(_stmt, "issuingCountry")
        val _columnIndexOfCitizenship: Int = getColumnIndexOrThrow(_stmt, "citizenship")
        val _columnIndexOfTimeZone: Int = getColumnIndexOrThrow(_stmt, "timeZone")
        val _columnIndexOfReadDate: Int = getColumnIndexOrThrow(_stmt, "readDate")
        val _columnIndexOfReadTime: Int = getColumnIndexOrThrow(_stmt, "readTime")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<UserEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserEntry
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpDocumentType: String
          _tmpDocumentType = _stmt.getText(_columnIndexOfDocumentType)
          val _tmpDocumentNumber: String
          _tmpDocumentNumber = _stmt.getText(_columnIndexOfDocumentNumber)
          val _tmpBirthDate: String
          _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpSecondName: String
          _tmpSecondName = _stmt.getText(_columnIndexOfSecondName)
          val _tmpFirstSurname: String
          _tmpFirstSurname = _stmt.getText(_columnIndexOfFirstSurname)
          val _tmpSecondSurname: String
          _tmpSecondSurname = _stmt.getText(_columnIndexOfSecondSurname)
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpIssuingCountry: String
          _tmpIssuingCountry = _stmt.getText(_columnIndexOfIssuingCountry)
          val _tmpCitizenship: String
          _tmpCitizenship = _stmt.getText(_columnIndexOfCitizenship)
          val _tmpTimeZone: String
          _tmpTimeZone = _stmt.getText(_columnIndexOfTimeZone)
          val _tmpReadDate: String
          _tmpReadDate = _stmt.getText(_columnIndexOfReadDate)
          val _tmpReadTime: String
          _tmpReadTime = _stmt.getText(_columnIndexOfReadTime)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = UserEntry(_tmpId,_tmpDocumentType,_tmpDocumentNumber,_tmpBirthDate,_tmpFirstName,_tmpSecondName,_tmpFirstSurname,_tmpSecondSurname,_tmpGender,_tmpIssuingCountry,_tmpCitizenship,_tmpTimeZone,_tmpReadDate,_tmpReadTime,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Narrows findByDocumentNumber by also requiring an exact documentType match, and a row must
   * match both values. For example, if one number exists under two types, only the rows of the
   * requested type come back, highest id first.
   */
  public override suspend fun findByDocument(documentNumber: String, documentType: String):
      List<UserEntry> {
    val _sql: String = "SELECT * FROM user_entries WHERE documentNumber = ? AND documentType = ? ORDER BY id DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding order follows the WHERE clause: documentNumber at position 1, documentType at
        // position 2.
        _stmt.bindText(_argIndex, documentNumber)
        _argIndex = 2
        _stmt.bindText(_argIndex, documentType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDocumentType: Int = getColumnIndexOrThrow(_stmt, "documentType")
        val _columnIndexOfDocumentNumber: Int = getColumnIndexOrThrow(_stmt, "documentNumber")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfSecondName: Int = getColumnIndexOrThrow(_stmt, "secondName")
        val _columnIndexOfFirstSurname: Int = getColumnIndexOrThrow(_stmt, "firstSurname")
        val _columnIndexOfSecondSurname: Int = getColumnIndexOrThrow(_stmt, "secondSurname")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfIssuingCountry: Int = getColumnIndexOrThrow(_stmt, "issuingCountry")
        val _columnIndexOfCitizenship: Int = getColumnIndexOrThrow(_stmt, "citizenship")
        val _columnIndexOfTimeZone: Int = getColumnIndexOrThrow(_stmt, "timeZone")
        val _columnIndexOfReadDate: Int = getColumnIndexOrThrow(_stmt, "readDate")
        val _columnIndexOfReadTime: Int = getColumnIndexOrThrow(_stmt, "readTime")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<UserEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserEntry
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpDocumentType: String
          _tmpDocumentType = _stmt.getText(_columnIndexOfDocumentType)
          val _tmpDocumentNumber: String
          _tmpDocumentNumber = _stmt.getText(_columnIndexOfDocumentNumber)
          val _tmpBirthDate: String
          _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpSecondName: String
          _tmpSecondName = _stmt.getText(_columnIndexOfSecondName)
          val _tmpFirstSurname: String
          _tmpFirstSurname = _stmt.getText(_columnIndexOfFirstSurname)
          val _tmpSecondSurname: String
          _tmpSecondSurname = _stmt.getText(_columnIndexOfSecondSurname)
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpIssuingCountry: String
          _tmpIssuingCountry = _stmt.getText(_columnIndexOfIssuingCountry)
          val _tmpCitizenship: String
          _tmpCitizenship = _stmt.getText(_columnIndexOfCitizenship)
          val _tmpTimeZone: String
          _tmpTimeZone = _stmt.getText(_columnIndexOfTimeZone)
          val _tmpReadDate: String
          _tmpReadDate = _stmt.getText(_columnIndexOfReadDate)
          val _tmpReadTime: String
          _tmpReadTime = _stmt.getText(_columnIndexOfReadTime)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = UserEntry(_tmpId,_tmpDocumentType,_tmpDocumentNumber,_tmpBirthDate,_tmpFirstName,_tmpSecondName,_tmpFirstSurname,_tmpSecondSurname,_tmpGender,_tmpIssuingCountry,_tmpCitizenship,_tmpTimeZone,_tmpReadDate,_tmpReadTime,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row in one writing transaction. The commit invalidates user_entries, so
   * getAllEntries and getPagedEntries then emit empty lists and getCount emits 0.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _sql: String = "DELETE FROM user_entries"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // A DELETE produces no result rows, so a single step() runs it to completion; its return
      // value is ignored.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Room asks this list for the type converters the DAO needs. It is empty because every UserEntry
   * field is bound and read directly as SQLite text or integer values.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
