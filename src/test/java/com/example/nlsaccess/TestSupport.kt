package com.example.nlsaccess

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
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

/** Gives Room's threads time to finish what the last action started, when nothing on screen tells. */
fun settle() = repeat(20) {
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(25)
}

/** Waits for [text] on screen: what the database holds reaches it from Room's own threads. */
fun SemanticsNodeInteractionsProvider.waitForText(text: String) =
    waitUntil { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** The app's own database, emptied: its instance outlives a test. */
fun emptyDao(): UserEntryDao =
    AppDatabase.getDatabase(ApplicationProvider.getApplicationContext()).userEntryDao().also { runBlocking { it.clearAll() } }

fun UserEntryDao.saved(): List<UserEntry> = runBlocking { getAllEntries().first() }

fun UserEntryDao.waitForSaved(count: Int) = waitUntil { saved().size == count }

fun entry(number: String, type: String = "C", timestamp: Long = System.currentTimeMillis()) = UserEntry(
    documentType = type, documentNumber = number, birthDate = "01/02/90", firstName = "ANA", secondName = "",
    firstSurname = "RUIZ", secondSurname = "", gender = "F", issuingCountry = "COL", citizenship = "COL",
    timestamp = timestamp
)

/** The broadcasts that the app sent, as Robolectric recorded them. */
fun sentBroadcasts(): List<Intent> = shadowOf(ApplicationProvider.getApplicationContext<Application>()).broadcastIntents

/** Buttons with no word on them: the exit button and the dialogs' buttons, whose labels stay empty. */
val blankButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasText("")

/** The tab row's two tabs. */
val isTab = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)

/** Raw PDF417 data of a legacy ID: number at 48, surnames, names, M at 151, YYYYMMDD birth date; [tail] varies the barcode. */
fun legacyId(number: String, tail: String = "O+") = buildString {
    append("0".repeat(48)).append(number.padStart(10, '0'))
    listOf("PEREZ", "GOMEZ", "JUAN", "CARLOS").forEach { append(it.padEnd(23, '\u0000')) }
    append('0').append('M').append("19800529").append(tail)
}

/** A TD3 passport MRZ, two lines of 44. */
fun passportMrz(number: String) = "P<UTORUIZ<LOPEZ<<ANA<MARIA".padEnd(44, '<') + "\n" +
    "${number.padEnd(9, '<')}0UTO8506153F3001012".padEnd(44, '<')

fun scan(activity: Activity, data: String) =
    activity.sendBroadcast(Intent(MainActivity.ACTION_SCANNER_RESULT).putExtra(MainActivity.EXTRA_SCAN_BARCODE1, data))

/** The dialog's buttons, in their order on the screen: dismiss (when there is one), then confirm. */
val dialogButton = blankButton and hasAnyAncestor(isDialog())

/** The form's editable fields, in their order on the narrow screen (Format and Registered At are read-only). */
private val editableFields = listOf("Type", "Document Number", "Birth Date", "First Name", "Second Name",
    "First Surname", "Second Surname", "Gender", "Issuing Country", "Citizenship")

fun SemanticsNodeInteractionsProvider.field(label: String) = onAllNodes(hasSetTextAction())[editableFields.indexOf(label)]
