/*
 * Shows the data-entry form whose fields are all read from and written straight back to
 * MainViewModel, so the view model is the only state holder and each edit recomposes this screen
 * with the new value. Three cards (document info, origin/gender, personal details) each receive
 * current values plus setter lambdas. Their arrangement depends only on screen width. A bottom row
 * clears the form and, for manual entries, saves it.
 */
package com.example.nlsaccess.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.nlsaccess.MainViewModel
import com.example.nlsaccess.ui.components.DocumentInfoCard
import com.example.nlsaccess.ui.components.OriginGenderCard
import com.example.nlsaccess.ui.components.PersonalDetailsCard

/**
 * Callers must pass a FocusRequester. It is handed only to DocumentInfoCard, and exactly one
 * DocumentInfoCard is composed in either layout branch, so the requester is always attached to one
 * card.
 */
@Composable
fun FormTabScreen(
    viewModel: MainViewModel,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier
) {
    val configuration = LocalConfiguration.current
    // Despite its name, this checks width alone, not orientation. A 411dp-wide phone in portrait
    // gets the stacked layout, while a 700dp-wide tablet held upright still gets the two-column
    // layout.
    val isLandscape = configuration.screenWidthDp > 600
    // This can be null when no software keyboard controller is available. The Done callbacks below
    // then do nothing because of the ?. call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The whole form scrolls as one column, so on short screens the action buttons end up below
    // the fold rather than pinned.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(10.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The heading is omitted entirely for an empty title, so no blank 8dp-padded row is left
        // behind.
        if (viewModel.formTitle.isNotEmpty()) {
            Text(
                text = viewModel.formTitle,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
            )
        }

        // Wide screens place document info and origin/gender side by side, with personal details
        // spanning the full width beneath them. Narrow screens stack document info, personal
        // details, then origin/gender.
        if (isLandscape) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Both columns use weight(1f), so they split the width left after the 10dp gap
                // equally, whatever each card's content size.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Barcode format, document type, number and birth date are editable. Time
                    // zone, read date and read time get no change callback, so this screen only
                    // displays them.
                    DocumentInfoCard(
                        barcodeFormat = viewModel.barcodeFormat,
                        onBarcodeFormatChange = { viewModel.barcodeFormat = it },
                        documentType = viewModel.documentType,
                        onDocumentTypeChange = { viewModel.documentType = it },
                        documentNumber = viewModel.documentNumber,
                        onDocumentNumberChange = { viewModel.documentNumber = it },
                        birthDate = viewModel.birthDate,
                        onBirthDateChange = { viewModel.birthDate = it },
                        timeZone = viewModel.timeZone,
                        readDate = viewModel.readDate,
                        readTime = viewModel.readTime,
                        focusRequester = focusRequester
                    )
                }
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Pressing Done on the keyboard hides the soft keyboard rather than moving
                    // focus to another field.
                    OriginGenderCard(
                        gender = viewModel.gender,
                        onGenderChange = { viewModel.gender = it },
                        issuingCountry = viewModel.issuingCountry,
                        onIssuingCountryChange = { viewModel.issuingCountry = it },
                        citizenship = viewModel.citizenship,
                        onCitizenshipChange = { viewModel.citizenship = it },
                        onKeyboardDone = { keyboardController?.hide() }
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            PersonalDetailsCard(
                firstName = viewModel.firstName,
                onFirstNameChange = { viewModel.firstName = it },
                secondName = viewModel.secondName,
                onSecondNameChange = { viewModel.secondName = it },
                firstSurname = viewModel.firstSurname,
                onFirstSurnameChange = { viewModel.firstSurname = it },
                secondSurname = viewModel.secondSurname,
                onSecondSurnameChange = { viewModel.secondSurname = it },
                onKeyboardDone = { keyboardController?.hide() }
            )
        } else {
            // These are the same bindings as the wide branch. Any new field or callback must be
            // added in both places, or the two layouts will diverge.
            DocumentInfoCard(
                barcodeFormat = viewModel.barcodeFormat,
                onBarcodeFormatChange = { viewModel.barcodeFormat = it },
                documentType = viewModel.documentType,
                onDocumentTypeChange = { viewModel.documentType = it },
                documentNumber = viewModel.documentNumber,
                onDocumentNumberChange = { viewModel.documentNumber = it },
                birthDate = viewModel.birthDate,
                onBirthDateChange = { viewModel.birthDate = it },
                timeZone = viewModel.timeZone,
                readDate = viewModel.readDate,
                readTime = viewModel.readTime,
                focusRequester = focusRequester
            )
            Spacer(modifier = Modifier.height(8.dp))
            PersonalDetailsCard(
                firstName = viewModel.firstName,
                onFirstNameChange = { viewModel.firstName = it },
                secondName = viewModel.secondName,
                onSecondNameChange = { viewModel.secondName = it },
                firstSurname = viewModel.firstSurname,
                onFirstSurnameChange = { viewModel.firstSurname = it },
                secondSurname = viewModel.secondSurname,
                onSecondSurnameChange = { viewModel.secondSurname = it },
                onKeyboardDone = { keyboardController?.hide() }
            )
            Spacer(modifier = Modifier.height(8.dp))
            OriginGenderCard(
                gender = viewModel.gender,
                onGenderChange = { viewModel.gender = it },
                issuingCountry = viewModel.issuingCountry,
                onIssuingCountryChange = { viewModel.issuingCountry = it },
                citizenship = viewModel.citizenship,
                onCitizenshipChange = { viewModel.citizenship = it },
                onKeyboardDone = { keyboardController?.hide() }
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center
        ) {
            // Clearing is delegated entirely to the view model. The fields empty on screen only
            // because they read back its state on the next recomposition.
            Button(
                onClick = { viewModel.onClearForm() },
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                modifier = Modifier.weight(1f).padding(horizontal = 4.dp)
            ) {
                Text("Borrar Todo", fontWeight = FontWeight.Bold, fontSize = 14.sp)
            }

            // Manual entries ("M") can be saved directly from the form
            if (viewModel.barcodeFormat == "M") {
                // This button appears or disappears as soon as barcodeFormat is changed through
                // DocumentInfoCard, because the condition reads the same view-model field on every
                // recomposition.
                Button(
                    onClick = { viewModel.onSaveManualEntry() },
                    modifier = Modifier.weight(1f).padding(horizontal = 4.dp)
                ) {
                    Text("Guardar Entrada Manual", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                }
            }
        }
    }
}
