/*
 * Checks that onClearAll and onClearAndExit both empty the database, reset formState to a blank
 * UserFormState and return the list to page 0.
 */
package com.example.nlsaccess

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.nlsaccess.ui.state.UserFormState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainViewModelTest {
    @Test
    fun clearAllAndClearAndExitEmptyEverything() {
        val dao = emptyDao()
        val viewModel = MainViewModel(dao)
        // Seven entries give a second page to move to, and the wait confirms the move before
        // anything is cleared.
        fun fill() {
            runBlocking { (1..7).forEach { dao.insert(entry("$it", timestamp = it * 1000L)) } }
            viewModel.documentNumber = "X1"
            viewModel.goToNextPage()
            waitUntil { viewModel.currentPageIndex.value == 1 }
        }

        fill()
        viewModel.onClearAll()
        waitUntil { dao.saved().isEmpty() && viewModel.currentPageIndex.value == 0 }
        assertEquals(UserFormState(), viewModel.formState)

        fill()
        var seenAtExit: Pair<Int, UserFormState>? = null
        // The callback records what it sees, which shows that the clearing is finished before it
        // runs.
        viewModel.onClearAndExit { seenAtExit = dao.saved().size to viewModel.formState }
        waitUntil { seenAtExit != null }
        assertEquals(0 to UserFormState(), seenAtExit)
        assertEquals(0, viewModel.currentPageIndex.value)
    }
}
