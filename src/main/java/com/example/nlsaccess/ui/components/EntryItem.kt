package com.example.nlsaccess.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.nlsaccess.data.UserEntry

// Color constants for card styling
private val CardBorderColor = Color(0xFF90CAF9)
private val CardBackgroundColor = Color(0xFFBBDEFB)

/**
 * Composable that renders a single UserEntry with identity, name, and optional metadata.
 * Supports click interaction to trigger callback actions.
 *
 * Args:
 *   entry (UserEntry): The entry object containing user data to display
 *   modifier (Modifier): Jetpack Compose modifier for styling and layout
 *   onClick (() -> Unit): Lambda to execute when entry is clicked (default: no-op)
 *
 * UI Structure:
 *   - Elevated card with blue border and light blue background
 *   - Vertical padding between items for spacing
 *   - Content includes:
 *     1. Document type and number (14sp bold)
 *     2. Full name: first name + second name + surnames, blank parts skipped (12sp)
 *     3. Birth date and demographic info (10sp)
 *     4. Optional read metadata (TimeZone, ReadDate, ReadTime) if any field is present
 *
 * Metadata Visibility Logic:
 *   - Read row only appears if at least one metadata field has a non-blank value
 *   - Each metadata field shown individually if present, spread across the row
 *
 * Note:
 *   - Uses full-width card to fill parent container
 */
@Composable
fun EntryItem(
    entry: UserEntry,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Modifier order matters here. Padding comes before border, so the 4.dp vertical gap falls
    // outside the drawn border and separates stacked cards.
    Card(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 4.dp)
            .border(1.dp, CardBorderColor, shape = MaterialTheme.shapes.medium),
        colors = CardDefaults.cardColors(containerColor = CardBackgroundColor),
        elevation = CardDefaults.cardElevation(4.dp)
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            // Values are shown as they are, so blank fields still leave the " - " separator.
            Text(text = "${entry.documentType} - ${entry.documentNumber}", fontSize = 14.sp, fontWeight = FontWeight.Bold)
            // Show full concatenated name: first + second + surnames
            val fullName = listOf(entry.firstName, entry.secondName, entry.firstSurname, entry.secondSurname)
                .filter { it.isNotBlank() }
                .joinToString(" ")
            // Blank parts are dropped before joining, so there are no double spaces. For example,
            // "Ana", "", "Ruiz", " " gives "Ana Ruiz". If all four are blank this is an empty
            // line.
            Text(text = fullName, fontSize = 12.sp)
            // Blank values still show their label, with nothing after it.
            Text(
                text = "Birth: ${entry.birthDate} | Gender: ${entry.gender} | Country: ${entry.issuingCountry} | Citizenship: ${entry.citizenship}",
                fontSize = 10.sp
            )

            // Optional read metadata row. Shows TimeZone, ReadDate and ReadTime when at least one value exists.
            val hasMetadata = listOf(entry.timeZone, entry.readDate, entry.readTime).any { it.isNotBlank() }
            // When all three fields are blank the Row is skipped entirely, so its 2.dp top padding
            // leaves no empty gap.
            if (hasMetadata) {
                // With SpaceBetween the spacing follows how many fields are non-blank: one sits at
                // the start, two go to the two edges, and three are spread with the middle one
                // centred.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // TimeZone
                    if (entry.timeZone.isNotBlank()) {
                        // The three metadata texts share the same style, so a change to one should
                        // be made to all three.
                        Text(
                            text = entry.timeZone,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }

                    // ReadDate
                    if (entry.readDate.isNotBlank()) {
                        Text(
                            text = entry.readDate,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }

                    // ReadTime
                    if (entry.readTime.isNotBlank()) {
                        Text(
                            text = entry.readTime,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }
}
