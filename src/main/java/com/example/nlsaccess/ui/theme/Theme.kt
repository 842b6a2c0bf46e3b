/*
 * Picks the app's Material 3 colour scheme and wraps composable content in it. The choice depends
 * on two flags: whether dark mode is wanted and whether wallpaper-based dynamic colour may be
 * used. When dynamic colour is not used, one of two fixed schemes built from the Color.kt values
 * is applied instead. The Typography from Type.kt is passed in alongside the chosen scheme.
 */
package com.example.nlsaccess.ui.theme

import android.content.Context
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * The lighter shades serve the dark scheme, so the colours stay readable on a dark background.
 */
private val DarkColorScheme = darkColorScheme(primary = Purple80, secondary = PurpleGrey80, tertiary = Pink80)
private val LightColorScheme = lightColorScheme(primary = Purple40, secondary = PurpleGrey40, tertiary = Pink40)

/**
 * darkTheme follows the system setting unless the caller passes a value.
 */
@Composable
fun NLSAccessTheme(darkTheme: Boolean = isSystemInDarkTheme(), dynamicColor: Boolean = true, content: @Composable () -> Unit) {
    // Dynamic color takes priority from Android 12 on, which first has it; the fixed schemes serve otherwise.
    val colorScheme = when { dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> { val context = LocalContext.current; if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context) }
    // On older Android, or when dynamicColor is false, only darkTheme chooses between the two
    // fixed schemes.
    darkTheme -> DarkColorScheme; else -> LightColorScheme }
    MaterialTheme(colorScheme = colorScheme, typography = Typography, content = content)
}
