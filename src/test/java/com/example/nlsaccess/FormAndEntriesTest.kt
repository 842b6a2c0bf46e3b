package com.example.nlsaccess

import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class FormAndEntriesTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * JUnit builds a new instance for each test, so every test starts on an empty table.
     */
    private val dao = emptyDao()

    private fun tab(index: Int) = compose.onAllNodes(isTab)[index]

    /**
     * performTextInput adds to the text already in the field rather than replacing it.
     */
    private fun type(label: String, text: String) = compose.field(label).performTextInput(text)

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Opening tab 1 after the inserts makes the list show them.
     */
    private fun saveEntries(vararg entries: com.example.nlsaccess.data.UserEntry) {
        runBlocking { entries.forEach { dao.insert(it) } }
        tab(1).performClick()
    }

    private fun page(button: String, header: String) {
        compose.onNodeWithText(button).performClick()
        compose.waitForText(header)
    }

    @Test
    fun manualEntryIsUppercasedCappedAndSavedOnlyWhenComplete() {
        // Lowercase input shows uppercased, and the first keystroke turns the form into a manual
        // entry.
        type("Document Number", "ab12")
        compose.onNodeWithText("Manual Entry").assertExists()
        compose.field("Document Number").assertTextEquals("AB12")
        // AB12 plus seven more characters would make eleven, over the ten that the number field
        // allows. The whole input is refused, and AB12 stays.
        type("Document Number", "3456789")
        compose.field("Document Number").assertTextEquals("AB12")

        // With only a number filled in, saving shows the incomplete-entry dialog and saves
        // nothing; the dialog's one blank button closes it.
        click("Guardar Entrada Manual")
        compose.onNodeWithText("Incomplete entry. Please fill all required fields.").assertExists()
        compose.onNode(dialogButton).performClick()
        compose.onNodeWithText("Incomplete entry. Please fill all required fields.").assertDoesNotExist()

        // Second Name and Second Surname stay empty, so they are not required for a save.
        listOf("Type" to "c", "Birth Date" to "01/02/90", "First Name" to "ana", "First Surname" to "ruiz",
            "Gender" to "f", "Issuing Country" to "col", "Citizenship" to "col").forEach { (label, text) -> type(label, text) }
        click("Guardar Entrada Manual")
        dao.waitForSaved(1)
        val saved = dao.saved().single()
        assertEquals(listOf("C", "AB12", "ANA", "RUIZ", "F", "COL"),
            with(saved) { listOf(documentType, documentNumber, firstName, firstSurname, gender, citizenship) })
        // A successful save leaves manual mode and blanks the form.
        compose.onNodeWithText("Manual Entry").assertDoesNotExist()
        compose.field("Document Number").assertTextEquals("")
    }

    @Test
    fun clearFormBlanksAScanAndFocusesType() {
        scan(compose.activity, legacyId("12345"))
        dao.waitForSaved(1)
        click("Borrar Todo")
        compose.onNodeWithText("ID legado - PDF417").assertDoesNotExist()
        compose.field("Document Number").assertTextEquals("")
        tab(0).assertIsSelected()
        compose.field("Type").assertIsFocused()
    }

    @Test
    fun entriesArePagedSixAtATimeNewestFirst() {
        // Thirteen entries at six a page give three pages: 1 to 6, 7 to 12 and 13 alone. The
        // newest entry, 13, comes first.
        saveEntries(*Array(13) { entry("${it + 1}") })
        compose.waitForText("Entries 13 (1 to 6)")
        compose.onNodeWithText("C - 13").assertExists()
        compose.onNodeWithText("C - 7").assertDoesNotExist()
        // Previous on the first page and Next on the last page leave the header as it was.
        page("Previous", "Entries 13 (1 to 6)")
        page("Next", "Entries 13 (7 to 12)")
        compose.onNodeWithText("C - 7").assertExists()
        page("Previous", "Entries 13 (1 to 6)")
        page("Last", "Entries 13 (13 to 13)")
        compose.onNodeWithText("C - 1").assertExists()
        page("First", "Entries 13 (1 to 6)")
        page("Last", "Entries 13 (13 to 13)")
        compose.onNodeWithText("Next").performClick()
        // The header does not change here, so there is no text to wait for; settle gives the
        // database time before the check.
        settle()
        compose.onNodeWithText("Entries 13 (13 to 13)").assertExists()
    }

    @Test
    @Config(qualifiers = "w700dp-h900dp")
    fun wideScreenShowsEntriesInTwoColumns() {
        saveEntries(entry("1"), entry("2"))
        compose.waitForText("C - 1")
        // The list shows the newest first, so C - 2 is the first card and C - 1 the second. At 700
        // dp wide they sit side by side, with the same top edge and different left edges.
        val (second, first) = listOf("C - 1", "C - 2").map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot }
        assertEquals(first.top, second.top)
        assertNotEquals(first.left, second.left)
    }

    @Test
    fun tappingAnEntryOpensItInTheForm() {
        // An entry of type P opens as New ID - MRZ with format MRZ, and an entry of type L opens
        // as ID legado - PDF417 with format PDF.
        saveEntries(entry("777", type = "L"), entry("888", type = "P"))
        compose.waitForText("P - 888")
        click("P - 888")
        tab(0).assertIsSelected()
        compose.onNodeWithText("New ID - MRZ").assertExists()
        compose.field("Document Number").assertTextEquals("888")
        compose.onNodeWithText("MRZ").assertExists()

        tab(1).performClick()
        click("L - 777")
        compose.onNodeWithText("ID legado - PDF417").assertExists()
        compose.onNodeWithText("PDF").assertExists()
    }
}
