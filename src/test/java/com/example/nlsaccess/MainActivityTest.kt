/*
 * Checks the activity as launched: the time zone, the form sections, the tabs and the exit button,
 * lock task mode, and a scanner setup that runs only when the device model is an nQuire. It then
 * checks that the exit button leaves lock task, and that the theme keeps its fixed colours below
 * Android 12.
 */
package com.example.nlsaccess

import android.app.ActivityManager
import android.os.Build
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.nlsaccess.BarcodeScannerConfig.Companion.ACTION_BARCODE_CFG
import com.example.nlsaccess.BarcodeScannerConfig.Companion.ACTION_BAR_SCANCFG
import com.example.nlsaccess.ui.theme.NLSAccessTheme
import com.example.nlsaccess.ui.theme.Purple40
import com.example.nlsaccess.util.TimeZoneUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers
import java.util.TimeZone

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun lockTaskState() = compose.activity.getSystemService(ActivityManager::class.java)!!.lockTaskModeState

    @Test
    fun startShowsTheFormAndConfiguresTheScannerOnlyOnAnNQuire() {
        // The activity's start has set the default time zone by the time the test body runs, and
        // this test expects New York.
        assertEquals("America/New_York", TimeZone.getDefault().id)
        listOf(
            "Document Information", TimeZoneUtils.getTimeZoneMnemonic(), TimeZoneUtils.getCurrentLocalDateFormatted(),
            "Format (PDF/MRZ)", "Type", "Document Number", "Birth Date (DD/MM/YY)", "Registered At",
            "Personal Details", "Origin and Gender", "Borrar Todo"
        ).forEach { compose.onNodeWithText(it).assertExists() }
        compose.onAllNodes(isTab).assertCountEquals(2)
        compose.onNode(blankButton).assertExists()
        // startLockTask in onCreate leaves the activity locked.
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, lockTaskState())
        // Robolectric's default model is not an nQuire, so the first launch configures nothing and
        // sends no broadcast.
        assertTrue(sentBroadcasts().isEmpty())

        // With the model set to NQ300, a second activity is built. Its onCreate sends
        // scannerEnable first (power 1), then configureOutput (mode 3), then the symbologies,
        // which include PDF417 enabled.
        ShadowBuild.setModel("NQ300")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val sent = sentBroadcasts()
        assertEquals(ACTION_BAR_SCANCFG, sent[0].action)
        assertEquals(1, sent[0].getIntExtra(BarcodeScannerConfig.EXTRA_SCAN_POWER, -1))
        assertEquals(3, sent[1].getIntExtra(BarcodeScannerConfig.EXTRA_SCAN_MODE, -1))
        assertTrue(sent.any {
            it.action == ACTION_BARCODE_CFG && it.getStringExtra("CODE_ID") == "PDF417" &&
                it.getStringExtra("PROPERTY") == "Enable" && it.getStringExtra("VALUE") == "1"
        })
    }

    @Test
    fun exitButtonLeavesLockTaskAndFinishes() {
        // At start no dialog is open, so the only blank button is the exit button.
        compose.onNode(blankButton).performClick()
        assertTrue(compose.activity.isFinishing)
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, lockTaskState())
    }

    @Test
    fun themeKeepsItsOwnColoursBeforeAndroid12() {
        val sdk = Build.VERSION.SDK_INT
        var primary = Color.Unspecified
        // SDK_INT is set to R, below Android 12, so the theme takes its own colour scheme instead
        // of dynamic colour. The finally block puts the real value back so later tests are
        // unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            compose.runOnUiThread { compose.activity.setContent { NLSAccessTheme { primary = MaterialTheme.colorScheme.primary } } }
            compose.waitForIdle()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(Purple40, primary)
    }
}
