package com.example.nlsaccess

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ApplicationProvider
import com.example.nlsaccess.data.AppDatabase
import com.example.nlsaccess.data.UserEntry
import com.example.nlsaccess.data.UserEntryDao
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds: Room works on its own threads and resumes on the main one. */
fun waitUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The app's own database, emptied: its instance outlives a test. */
fun emptyDao(): UserEntryDao =
    AppDatabase.getDatabase(ApplicationProvider.getApplicationContext()).userEntryDao().also { runBlocking { it.clearAll() } }

fun UserEntryDao.saved(): List<UserEntry> = runBlocking { getAllEntries().first() }

fun entry(number: String, type: String = "C", timestamp: Long = System.currentTimeMillis()) = UserEntry(
    documentType = type, documentNumber = number, birthDate = "01/02/90", firstName = "ANA", secondName = "",
    firstSurname = "RUIZ", secondSurname = "", gender = "F", issuingCountry = "COL", citizenship = "COL",
    timestamp = timestamp
)

/** The broadcasts that the app sent, as Robolectric recorded them. */
fun sentBroadcasts(): List<Intent> = shadowOf(ApplicationProvider.getApplicationContext<Application>()).broadcastIntents

/** Buttons with no word on them: the exit button and the dialogs' buttons, whose labels stay empty. */
val blankButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasText("")
