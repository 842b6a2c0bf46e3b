/*
 * Renders a Compose card with a live clock header above a form of scanned document fields: format,
 * type, number, birth date and a read-only registration line. The document fields are stateless:
 * each value arrives as a parameter and each edit goes out through its callback, so the caller
 * owns the state and must pass the new value back before an edit shows. The clock header keeps its
 * own state, seeded on first composition and refreshed by a coroutine loop that lives as long as
 * the card stays in composition. An optional FocusRequester is attached to the Type field only.
 */
package com.example.nlsaccess.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.nlsaccess.scanner.BarcodeParser
import com.example.nlsaccess.util.TimeZoneUtils

import kotlinx.coroutines.delay

// --- Color Palette ---
private val CardBorderColor = Color(0xFF90CAF9)
/**
 * Used only by DocumentInfoCard: this color fills the card and CardBorderColor above draws its 1dp
 * outline.
 */
private val CardBackgroundColor = Color(0xFFBBDEFB) // Light blue background

/**
 * The three registration parameters default to empty, which drops them from the Registered At
 * line. A null focusRequester leaves the Type field with a plain Modifier.
 */
@Composable
fun DocumentInfoCard(
    barcodeFormat: String,
    onBarcodeFormatChange: (String) -> Unit,
    documentType: String,
    onDocumentTypeChange: (String) -> Unit,
    documentNumber: String,
    onDocumentNumberChange: (String) -> Unit,
    birthDate: String,
    onBirthDateChange: (String) -> Unit,
    timeZone: String = "",
    readDate: String = "",
    readTime: String = "",
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null
) {
    // Real-time time, date, and timezone MNEMONIC states
    val currentTime = remember { mutableStateOf(TimeZoneUtils.getCurrentLocalTimeFormatted()) }
    // remember keeps these states across recompositions, and the initial values are computed once,
    // so the header has text before the update loop first runs.
    val currentDate = remember { mutableStateOf(TimeZoneUtils.getCurrentLocalDateFormatted()) }
    val currentTimeZone = remember { mutableStateOf(TimeZoneUtils.getTimeZoneMnemonic()) }

    // Update time every second
    LaunchedEffect(Unit) {
        // The Unit key never changes, so the loop starts once when the card enters composition and
        // is cancelled when it leaves. That cancellation is the only exit from while(true).
        while (true) {
            currentTime.value = TimeZoneUtils.getCurrentLocalTimeFormatted()
            currentDate.value = TimeZoneUtils.getCurrentLocalDateFormatted()
            currentTimeZone.value = TimeZoneUtils.getTimeZoneMnemonic()  // Update mnemonic too
            // The suspension point where cancellation takes effect. Without it the loop would
            // never yield to the UI thread. Ticks fall about one second apart plus the time of the
            // three calls, so they can drift.
            delay(1000)
        }
    }

    // The caller's modifier comes first, then full width and a border drawn in the theme's medium
    // shape.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, CardBorderColor, MaterialTheme.shapes.medium),
        colors = CardDefaults.cardColors(
            containerColor = CardBackgroundColor
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // A fresh Modifier is used here so the caller's modifier applies to the Card alone and is
        // not repeated on the inner layout.
        Column(modifier = Modifier.padding(12.dp)) {
            // Real-time clock header with THREE parts: timezone MNEMONIC, date, and time
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Timezone MNEMONIC (left)
                Text(
                    text = currentTimeZone.value,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // Date (center)
                Text(
                    text = currentDate.value,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // Time (right)
                Text(
                    text = currentTime.value,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // The heading sits between the clock row and the first form field.
            Text(
                "Document Information",
                modifier = Modifier.padding(bottom = 4.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )

            // Format (PDF/MRZ)
            FormField(
                label = "Format (PDF/MRZ)",
                value = barcodeFormat,
                onValueChange = onBarcodeFormatChange,
                readOnly = true,
                maxLength = BarcodeParser.MAX_LENGTH_FORMAT
            )

            // Row: Type and Number
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Type
                Box(modifier = Modifier.weight(0.3f)) {
                    // The weights split the row's width left after the 6dp gap. For a 306dp row,
                    // 300dp remain: Type gets 90dp and Number 210dp. A caller can move focus here
                    // by calling requestFocus on its requester once the card is composed.
                    FormField(
                        label = "Type",
                        onValueChange = onDocumentTypeChange,
                        value = documentType,
                        modifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier,
                        maxLength = BarcodeParser.MAX_LENGTH_DOC_TYPE
                    )
                }

                // Number
                Box(modifier = Modifier.weight(0.7f)) {
                    // Unlike Type, this field never receives the focusRequester, whether or not
                    // one was passed.
                    FormField(
                        label = "Document Number",
                        value = documentNumber,
                        onValueChange = onDocumentNumberChange,
                        maxLength = BarcodeParser.MAX_LENGTH_DOC_NUMBER
                    )
                }
            }

            // Birth Date Field
            FormField(
                label = "Birth Date (DD/MM/YY)",
                value = birthDate,
                onValueChange = onBirthDateChange,
                maxLength = BarcodeParser.MAX_LENGTH_BIRTH_DATE
            )

            // Registration Place Field
            val registeredAt = listOf(timeZone, readDate, readTime)
                .filter { it.isNotBlank() }
                .joinToString(" ")
            // Built from whichever of timeZone, readDate and readTime are non-blank, joined by
            // single spaces, so a blank part leaves no extra space. With all three blank the field
            // is empty. The value is rebuilt on each recomposition, and its edit callback does
            // nothing.
            FormField(
                label = "Registered At",
                value = registeredAt,
                onValueChange = { },
                readOnly = true,
                maxLength = 50 // Enforce max length
            )
        }
    }
}
