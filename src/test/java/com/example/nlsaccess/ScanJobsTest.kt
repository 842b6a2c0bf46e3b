/*
 * Delivers scans to MainActivity's receiver as the scanner's broadcast would, then checks the
 * form, the saved rows and any dialog. The tests cover legacy PDF417 IDs, TD3 passports, delimited
 * data, ignored input, repeats, the 15-minute duplicate check and a scan that arrives during
 * manual entry. Dialog buttons are picked by position: the first dismisses and the last confirms.
 */
package com.example.nlsaccess

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.nlsaccess.util.TimeZoneUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ScanJobsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val dao = emptyDao()

    private fun scan(data: String) = scan(compose.activity, data)

    /**
     * Each given scan must leave neither scan header on screen and no saved row.
     */
    private fun assertNothingHappens(vararg data: String) {
        data.forEach { scan(it) }
        compose.waitForIdle()
        listOf("ID legado - PDF417", "New ID - MRZ").forEach { compose.onNodeWithText(it).assertDoesNotExist() }
        assertTrue(dao.saved().isEmpty())
    }

    private fun waitForDialog() = waitUntil { compose.onAllNodes(dialogButton).fetchSemanticsNodes().isNotEmpty() }

    private fun typeDocumentNumber(text: String) = compose.field("Document Number").performTextInput(text)

    @Test
    fun legacyIdFillsTheFormAndIsSaved() {
        // The barcode pads the number to ten digits with zeros, but the form shows 1234567. COL
        // appears twice, as issuing country and as citizenship, although legacyId holds no
        // country.
        scan(legacyId("1234567"))
        dao.waitForSaved(1)
        listOf("ID legado - PDF417", "1234567", "JUAN", "CARLOS", "PEREZ", "GOMEZ", "29/05/80", "M")
            .forEach { compose.onNodeWithText(it).assertExists() }
        compose.onAllNodesWithText("COL").assertCountEquals(2)
        val saved = dao.saved().single()
        assertEquals(listOf("1234567", "JUAN", "CARLOS", "PEREZ", "GOMEZ", "29/05/80", "M", "COL", "COL"),
            with(saved) { listOf(documentNumber, firstName, secondName, firstSurname, secondSurname, birthDate, gender, issuingCountry, citizenship) })
        // A saved scan carries the time zone mnemonic and a non-blank read date and time.
        assertEquals(TimeZoneUtils.getTimeZoneMnemonic(), saved.timeZone)
        assertTrue(saved.readDate.isNotBlank() && saved.readTime.isNotBlank())

        compose.onAllNodes(isTab)[1].performClick()
        // The list line is matched by its ending, so the type letter in front of it is not
        // asserted.
        compose.waitForText(" - 1234567")
    }

    @Test
    fun passportMrzFillsTheFormAndIsSaved() {
        // A P in the MRZ's first position saves as type P and shows the MRZ header.
        scan(passportMrz("AB1234567"))
        dao.waitForSaved(1)
        listOf("New ID - MRZ", "AB1234567", "ANA", "RUIZ", "15/06/85").forEach { compose.onNodeWithText(it).assertExists() }
        assertEquals("P", dao.saved().single().documentType)
    }

    @Test
    fun delimitedDataIsSavedOnlyAsPdf() {
        // The same fields under QR instead of PDF are dropped.
        assertNothingHappens("QR\u0003C\u000398765\u000319800529\u0003M\u0003COL\u0003COL\u0003JUAN\u0003\u0003PEREZ\u0003")
        scan("PDF\u0003C\u000398765\u000319800529\u0003M\u0003COL\u0003COL\u0003JUAN\u0003\u0003PEREZ\u0003")
        dao.waitForSaved(1)
        compose.onNodeWithText("ID legado - PDF417").assertExists()
        assertEquals("98765", dao.saved().single().documentNumber)
    }

    @Test
    fun blankUnknownAndRepeatedScansChangeNothing() {
        assertNothingHappens("   ", "HELLO WORLD")
        // A second identical barcode is dropped without a dialog, so only one row is saved.
        scan(legacyId("555"))
        scan(legacyId("555"))
        dao.waitForSaved(1)
        settle()
        compose.onAllNodes(dialogButton).assertCountEquals(0)
        assertEquals(1, dao.saved().size)
    }

    @Test
    fun sameDocumentWithinFifteenMinutesAsksBeforeSaving() {
        // Two different documents read close together are both saved, and a notice counts one
        // other entry within 15 minutes.
        scan(legacyId("111"))
        dao.waitForSaved(1)
        scan(legacyId("222"))
        dao.waitForSaved(2)
        compose.waitForText("Read within 15 minutes: 1 other entries detected.")
        compose.onNodeWithText("Read within 15 minutes: 1 other entries detected.").assertIsDisplayed()
        // The same number with a different tail counts as a new read of the same document, so the
        // app asks first; confirming saves a third row.
        scan(legacyId("222", tail = "A+"))
        waitForDialog()
        compose.onNodeWithText("This entry (Document: 222) is duplicated within a frame of 15 minutes.\n" +
            "Read within 15 minutes: 1 other entries detected.").assertExists()
        compose.onAllNodes(dialogButton).onLast().performClick()
        dao.waitForSaved(3)

        // This time dismissing closes the dialog and saves nothing.
        scan(legacyId("222", tail = "B+"))
        waitForDialog()
        compose.onNodeWithText("This entry (Document: 222)", substring = true).assertExists()
        compose.onAllNodes(dialogButton).onFirst().performClick()
        compose.onAllNodes(dialogButton).assertCountEquals(0)
        assertEquals(3, dao.saved().size)
    }

    @Test
    fun scanDuringManualEntryAsksFirst() {
        // Typing puts the form into manual entry, so the scan asks before replacing it. Confirming
        // saves the scan and drops X1.
        typeDocumentNumber("x1")
        compose.onNodeWithText("Manual Entry").assertExists()
        scan(legacyId("333"))
        compose.onAllNodes(dialogButton).onLast().performClick()
        dao.waitForSaved(1)
        compose.onNodeWithText("ID legado - PDF417").assertExists()
        compose.onNodeWithText("X1", substring = true).assertDoesNotExist()

        // Dismissing keeps the manual entry with X2 and saves nothing, so the count stays at one.
        typeDocumentNumber("x2")
        scan(legacyId("444"))
        compose.onAllNodes(dialogButton).onFirst().performClick()
        compose.onAllNodes(dialogButton).assertCountEquals(0)
        compose.onNodeWithText("Manual Entry").assertExists()
        compose.onNodeWithText("X2", substring = true).assertExists()
        assertEquals(1, dao.saved().size)
    }
}
