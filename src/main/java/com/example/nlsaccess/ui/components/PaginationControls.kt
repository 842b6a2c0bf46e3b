package com.example.nlsaccess.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One row of four buttons that move the entries list to its first, previous, next or last page.
 * They share the width equally, so all four fit on a narrow screen, and the bottom padding keeps
 * them clear of the exit button (56 dp, 16 dp from the corner) that MainScreen lays over the screen.
 */
@Composable
fun PaginationControls(
    onFirst: () -> Unit,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    onLast: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(top = 8.dp, bottom = 56.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        listOf("First" to onFirst, "Previous" to onPrev, "Next" to onNext, "Last" to onLast).forEach { (word, onClick) ->
            OutlinedButton(
                onClick = onClick,
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(horizontal = 2.dp)
            ) {
                Text(word, fontSize = 12.sp, maxLines = 1)
            }
        }
    }
}
