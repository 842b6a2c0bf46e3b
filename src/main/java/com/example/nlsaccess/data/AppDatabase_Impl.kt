/*
 * Implements the abstract database for Room. Its open delegate creates, drops and validates the
 * user_entries table, and Room chooses among these by comparing version 3 and the identity hash
 * with those stored in the file. onOpen then starts the invalidation tracker, which lets the DAO's
 * Flow queries emit again after writes. The DDL and the column checks must match UserEntry
 * exactly, or opening fails.
 */
package com.example.nlsaccess.data

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("ClassName")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first userEntryDao call; lazy's default synchronized mode gives concurrent
   * callers one shared instance.
   */
  private val _userEntryDao: Lazy<UserEntryDao> = lazy {
    UserEntryDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 3 matches the @Database annotation; the first hash is the same identity hash written
    // into room_master_table below, so a schema change shows up as a mismatch.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "c2ca6d6ac8ed1db721a35bf1e444be15", "5b7eb2b891438f348ed0d3400bc3cbf6") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Columns and NOT NULL flags mirror UserEntry's fields; AUTOINCREMENT backs autoGenerate,
        // so inserting id 0 gets a new rowid that is never reused.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentType` TEXT NOT NULL, `documentNumber` TEXT NOT NULL, `birthDate` TEXT NOT NULL, `firstName` TEXT NOT NULL, `secondName` TEXT NOT NULL, `firstSurname` TEXT NOT NULL, `secondSurname` TEXT NOT NULL, `gender` TEXT NOT NULL, `issuingCountry` TEXT NOT NULL, `citizenship` TEXT NOT NULL, `timeZone` TEXT NOT NULL, `readDate` TEXT NOT NULL, `readTime` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on id 42 keeps a single hash row even if this runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c2ca6d6ac8ed1db721a35bf1e444be15')")
      }

      // Only user_entries is dropped; destructive fallback calls this and then createAllTables.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `user_entries`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Sets up change tracking on each opened connection, which observed queries need in order
        // to be told about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected table description and compares it with the one read from the live
      // file; any difference in names, types, nullability or primary-key position fails the open,
      // with both descriptions in the message.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsUserEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are name, type affinity, not-null, primary-key position (1 for id only, 0 for
        // all others) and no default value.
        _columnsUserEntries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsUserEntries.put("documentType", TableInfo.Column("documentType", "TEXT", true, 0,
            null, 1))
        _columnsUserEntries.put("documentNumber", TableInfo.Column("documentNumber", "TEXT", true,
            0, null, 1))
        _columnsUserEntries.put("birthDate", TableInfo.Column("birthDate", "TEXT", true, 0, null, 1))
        _columnsUserEntries.put("firstName", TableInfo.Column("firstName", "TEXT", true, 0, null, 1))
        _columnsUserEntries.put("secondName", TableInfo.Column("secondName", "TEXT", true, 0, null,
            1))
        _columnsUserEntries.put("firstSurname", TableInfo.Column("firstSurname", "TEXT", true, 0,
            null, 1))
        _columnsUserEntries.put("secondSurname", TableInfo.Column("secondSurname", "TEXT", true, 0,
            null, 1))
        _columnsUserEntries.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null, 1))
        _columnsUserEntries.put("issuingCountry", TableInfo.Column("issuingCountry", "TEXT", true, 0,
            null, 1))
        _columnsUserEntries.put("citizenship", TableInfo.Column("citizenship", "TEXT", true, 0, null,
            1))
        _columnsUserEntries.put("timeZone", TableInfo.Column("timeZone", "TEXT", true, 0, null, 1))
        _columnsUserEntries.put("readDate", TableInfo.Column("readDate", "TEXT", true, 0, null, 1))
        _columnsUserEntries.put("readTime", TableInfo.Column("readTime", "TEXT", true, 0, null, 1))
        _columnsUserEntries.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            1))
        val _foreignKeysUserEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserEntries: TableInfo = TableInfo("user_entries", _columnsUserEntries,
            _foreignKeysUserEntries, _indicesUserEntries)
        val _existingUserEntries: TableInfo = TableInfo.read(connection, "user_entries")
        if (!_infoUserEntries.equals(_existingUserEntries)) {
          return ValidationResult(false, """
              |user_entries(com.example.nlsaccess.data.UserEntry).
              | Expected:
              |""".trimMargin() + _infoUserEntries + """
              |
              | Found:
              |""".trimMargin() + _existingUserEntries)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // No shadow or view tables, so only user_entries is tracked.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_entries")
  }

  public override fun clearAllTables() {
    // false means no foreign-key handling, since the table declares none; every row of
    // user_entries is deleted.
    super.performClear(false, "user_entries")
  }

  protected override
      fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Registers the DAO's converter list so Room can check that required converters were supplied
    // at build time.
    _typeConvertersMap.put(UserEntryDao::class, UserEntryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations are declared, so this set and createAutoMigrations' list stay empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the same lazily built DAO on every call.
   */
  public override fun userEntryDao(): UserEntryDao = _userEntryDao.value
}
