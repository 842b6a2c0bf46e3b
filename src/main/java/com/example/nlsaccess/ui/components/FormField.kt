/*
 * Renders a labeled, single-line outlined text input that filters edits before passing them to the
 * caller. The caller owns the text: `value` comes in, and only accepted edits go out through
 * `onValueChange`. A rejected edit is never reported, so the field keeps showing the old value.
 * `isNumeric` sets both the keyboard type and the digit-only filter.
 */
package com.example.nlsaccess.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FormField(
    label: String,
    value: String,
    maxLength: Int,
    modifier: Modifier = Modifier,
    isNumeric: Boolean = false,
    readOnly: Boolean = false,
    imeAction: ImeAction = ImeAction.Next,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onValueChange: (String) -> Unit
) {
    // Only the font size changes; color, family and the rest come from the ambient text style.
    val textStyle = LocalTextStyle.current.copy(fontSize = 13.sp)
    // Capitalization is only a keyboard hint, so lowercase input still passes through unchanged,
    // because the filter never alters the text.
    val keyboardOptions = KeyboardOptions(
        capitalization = if (isNumeric) KeyboardCapitalization.None else KeyboardCapitalization.Characters,
        keyboardType = if (isNumeric) KeyboardType.Number else KeyboardType.Text,
        imeAction = imeAction
    )

    // The caller's modifier goes on the Column, and the text field always fills that Column's
    // width.
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty label leaves out the caption entirely, so it takes up no space.
        if (label.isNotEmpty()) {
            Text(
                text = label,
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(bottom = 1.dp)
            )
        }

        // An over-length edit is rejected whole, not cut down: pasting 12 characters into a field
        // with maxLength 10 changes nothing.
        OutlinedTextField(
            value = value,
            // Drops edits when read-only, over the length limit, or non-digits in numeric mode
            onValueChange = { newValue ->
                if (!readOnly && newValue.length <= maxLength) {
                    if (isNumeric) {
                        // The empty string passes `all`, so clearing a numeric field is allowed;
                        // `isDigit` also accepts non-ASCII digits.
                        if (newValue.all { it.isDigit() }) onValueChange(newValue)
                    } else {
                        onValueChange(newValue)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            readOnly = readOnly,
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true
        )
    }
}
