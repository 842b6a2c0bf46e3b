/*
 * Shows a two-tab screen whose tab choice, messages and dialog visibility are all read from
 * MainViewModel state, with every click routed back to view model methods. A focus trigger from
 * the view model moves focus into the form tab and hides the keyboard. A floating button closes
 * the activity. Three dialogs sit outside the main Box and appear whenever their view model
 * condition holds, so more than one can show at a time.
 */
package com.example.nlsaccess.ui.screens

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.example.nlsaccess.MainViewModel

@Composable
fun MainScreen(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier
) {
    // Remembered so the same requester survives recomposition; it is handed to FormTabScreen, so
    // requestFocus below targets whatever that screen attaches it to.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current

    // Handle focus request from ViewModel
    LaunchedEffect(viewModel.focusTrigger) {
        // The effect restarts only when focusTrigger changes value, and the check skips the start
        // value of 0. For example 0 does nothing, and moving to 1 focuses once; the view model
        // must change the value again, say to 2, for another focus.
        if (viewModel.focusTrigger > 0) {
            focusRequester.requestFocus()
            // Hides the soft keyboard after focus moves. The controller can be null, so the call
            // is skipped in that case.
            keyboardController?.hide()
        }
    }
    
    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // The tab row highlights the index held by the view model; clicking a tab only calls
            // onTabSelected, and the highlight moves once selectedTab changes.
            TabRow(selectedTabIndex = viewModel.selectedTab) {
                Tab(
                    selected = viewModel.selectedTab == 0,
                    onClick = { viewModel.onTabSelected(0) },
                    text = { Text("") }
                )
                Tab(
                    selected = viewModel.selectedTab == 1,
                    onClick = { viewModel.onTabSelected(1) },
                    text = { Text("") }
                )
            }

            // Any selectedTab other than 0 or 1 leaves the area below the tab row empty.
            when (viewModel.selectedTab) {
                0 -> {
                    // weight(1f) lets the form take the Column's leftover height, so the
                    // recent-entries text below stays visible.
                    FormTabScreen(
                        viewModel,
                        focusRequester,
                        Modifier.weight(1f)
                    )
                    if (viewModel.recentEntriesMessage.isNotBlank()) {
                        Text(
                            text = viewModel.recentEntriesMessage,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }

                1 -> {
                    EntriesTabScreen(viewModel)
                }
            }
        }
        
        // Exit button: leaves lock task mode and closes the activity
        FloatingActionButton(
            onClick = {
                // Try to exit lock task mode if active, then finish activity
                val activity = context as? Activity
                if (activity != null) {
                    // finish runs even if stopLockTask throws, and nothing happens when the
                    // context is not an Activity.
                    try {
                        activity.stopLockTask()
                    } catch (e: Exception) {
                        // Lock task may not be active, ignore
                    }
                    activity.finish()
                }
            },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(16.dp),
            content = { Text("") }
        )
    }

    // An outside tap and the cancel button both call onCancelDuplicate; only the confirm button
    // saves. The text falls back to a fixed message when duplicateWarningMessage is blank, and
    // adds recentEntriesMessage on its own line when that is not blank.
    if (viewModel.showDuplicateDialog) {
        AlertDialog(
            onDismissRequest = { viewModel.onCancelDuplicate() },
            confirmButton = {
                Button(onClick = { viewModel.onConfirmSaveDuplicate() }) {
                    Text("")
                }
            },
            dismissButton = {
                OutlinedButton(onClick = { viewModel.onCancelDuplicate() }) {
                    Text("")
                }
            },
            title = { Text("") },
            text = {
                val baseMessage =
                    viewModel.duplicateWarningMessage.ifBlank {
                        "This entry is duplicated within a frame of 15 minutes."
                    }
                val recentDetails =
                    if (viewModel.recentEntriesMessage.isNotBlank()) {
                        "\n${viewModel.recentEntriesMessage}"
                    } else {
                        ""
                    }
                Text(
                    text = baseMessage + recentDetails,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        )
    }

    // An outside tap and the button both call dismissManualEntryWarning. The dialog stays while
    // the message is non-empty, so it closes only once that message becomes empty.
    if (viewModel.manualEntryWarningMessage.isNotEmpty()) {
        AlertDialog(
            onDismissRequest = { viewModel.dismissManualEntryWarning() },
            confirmButton = {
                Button(onClick = { viewModel.dismissManualEntryWarning() }) {
                    Text("")
                }
            },
            title = { Text("") },
            text = {
                Text(
                    text = viewModel.manualEntryWarningMessage,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        )
    }

    // An outside tap counts as continuing manual entry. Only the confirm button calls
    // onIgnoreManualEntryAndSaveBarcode.
    if (viewModel.showInterruptWarning) {
        AlertDialog(
            onDismissRequest = { viewModel.onContinueManualEntry() },
            confirmButton = {
                Button(onClick = { viewModel.onIgnoreManualEntryAndSaveBarcode() }) {
                    Text("")
                }
            },
            dismissButton = {
                OutlinedButton(onClick = { viewModel.onContinueManualEntry() }) {
                    Text("")
                }
            },
            title = { Text("") },
            text = { }
        )
    }
}
