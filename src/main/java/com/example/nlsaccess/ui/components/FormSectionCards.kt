/*
 * Draws two sections of the entry form, the names and the origin and gender, inside one shared
 * card frame. The cards keep no state: each field shows the value passed in and reports edits
 * through its own callback, so the caller owns the form data. Every field takes its maxLength from
 * BarcodeParser's limits, the same caps the parser applies to scanned data. In each card only the
 * last field gets ImeAction.Done, wired to onKeyboardDone. The other fields pass no imeAction, so
 * they use FormField's default.
 */
package com.example.nlsaccess.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.nlsaccess.scanner.BarcodeParser

/**
 * Both cards take their border and fill from these two values through SectionCard, so a change
 * here restyles both sections.
 */
private val CardBorderColor = Color(0xFF90CAF9)
private val CardBackgroundColor = Color(0xFFBBDEFB)

/**
 * The card frame and section title that DocumentInfoCard uses, around the given fields.
 */
@Composable
private fun SectionCard(title: String, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The caller's modifier comes first in the chain, so whatever it adds wraps the full-width,
    // bordered card. The border follows the theme's medium shape. If the card's shape changes,
    // this outline has to change with it, or the corners will not match.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, CardBorderColor, MaterialTheme.shapes.medium),
        colors = CardDefaults.cardColors(containerColor = CardBackgroundColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // The padding insets the title and the fields alike. This Column is the ColumnScope that
        // the content lambda runs in.
        Column(modifier = Modifier.padding(12.dp)) {
            Text(title, modifier = Modifier.padding(bottom = 4.dp), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            // Runs after the title, so the title always sits above the fields.
            content()
        }
    }
}

/**
 * Names, each capped at 23 like UserFormState.isValid and BarcodeParser. The last field closes the
 * keyboard through onKeyboardDone.
 */
@Composable
fun PersonalDetailsCard(
    firstName: String,
    onFirstNameChange: (String) -> Unit,
    secondName: String,
    onSecondNameChange: (String) -> Unit,
    firstSurname: String,
    onFirstSurnameChange: (String) -> Unit,
    secondSurname: String,
    onSecondSurnameChange: (String) -> Unit,
    onKeyboardDone: () -> Unit,
    modifier: Modifier = Modifier
) {
    SectionCard("Personal Details", modifier) {
        FormField(label = "First Name", value = firstName, maxLength = BarcodeParser.MAX_LENGTH_NAME, onValueChange = onFirstNameChange)
        FormField(label = "Second Name", value = secondName, maxLength = BarcodeParser.MAX_LENGTH_NAME, onValueChange = onSecondNameChange)
        FormField(label = "First Surname", value = firstSurname, maxLength = BarcodeParser.MAX_LENGTH_NAME, onValueChange = onFirstSurnameChange)
        FormField(
            label = "Second Surname",
            value = secondSurname,
            maxLength = BarcodeParser.MAX_LENGTH_NAME,
            imeAction = ImeAction.Done,
            keyboardActions = KeyboardActions(onDone = { onKeyboardDone() }),
            onValueChange = onSecondSurnameChange
        )
    }
}

/**
 * Gender (1 character) and the two 3-letter country codes.
 */
@Composable
fun OriginGenderCard(
    gender: String,
    onGenderChange: (String) -> Unit,
    issuingCountry: String,
    onIssuingCountryChange: (String) -> Unit,
    citizenship: String,
    onCitizenshipChange: (String) -> Unit,
    onKeyboardDone: () -> Unit,
    modifier: Modifier = Modifier
) {
    SectionCard("Origin and Gender", modifier) {
        // Only the length is capped here; the M/F in the label is not enforced by this field.
        FormField(label = "Gender (M/F)", value = gender, maxLength = BarcodeParser.MAX_LENGTH_GENDER, onValueChange = onGenderChange)
        // Issuing country and citizenship read separate constants, so changing one limit leaves
        // the other field as it was.
        FormField(label = "Issuing Country", value = issuingCountry, maxLength = BarcodeParser.MAX_LENGTH_COUNTRY, onValueChange = onIssuingCountryChange)
        FormField(
            label = "Citizenship",
            value = citizenship,
            maxLength = BarcodeParser.MAX_LENGTH_CITIZENSHIP,
            imeAction = ImeAction.Done,
            keyboardActions = KeyboardActions(onDone = { onKeyboardDone() }),
            onValueChange = onCitizenshipChange
        )
    }
}
