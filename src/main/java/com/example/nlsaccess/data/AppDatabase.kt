/*
 * Holds one shared Room database, schema version 3, built lazily on the first getDatabase call and
 * returned unchanged afterwards.
 */
package com.example.nlsaccess.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [UserEntry::class],
    version = 3,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userEntryDao(): UserEntryDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Second check under the lock stops racing threads from building two databases.
                INSTANCE?.let { return it }
                // With no migrations supplied, destructive fallback wipes and recreates
                // user_entries when the stored version differs.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "user_database"
                )
                    .fallbackToDestructiveMigration(true)
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
