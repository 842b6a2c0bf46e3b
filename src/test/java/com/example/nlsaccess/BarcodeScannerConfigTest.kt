/*
 * Checks what BarcodeScannerConfig broadcasts, read back from Robolectric's record. Power and
 * output mode travel as int extras. Each symbology setting is an ACTION_BARCODE_CFG intent with
 * CODE_ID, PROPERTY and VALUE strings, and stop and restore have intents of their own. The record
 * keeps growing through the test, so later checks filter by action or drop what was counted
 * before.
 */
package com.example.nlsaccess

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.nlsaccess.BarcodeScannerConfig.Companion.ACTION_BARCODE_CFG
import com.example.nlsaccess.BarcodeScannerConfig.Companion.ACTION_BAR_SCANCFG
import com.example.nlsaccess.BarcodeScannerConfig.Companion.ACTION_STOP_SCAN
import com.example.nlsaccess.BarcodeScannerConfig.Companion.EXTRA_SCAN_SETTINGS_RESTORE
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class BarcodeScannerConfigTest {
    private val config = BarcodeScannerConfig(ApplicationProvider.getApplicationContext())

    /**
     * Each setting becomes one string of code, property and value, so a setting can be matched
     * whole.
     */
    private fun sentSettings() = sentBroadcasts().filter { it.action == ACTION_BARCODE_CFG }
        .map { "${it.getStringExtra("CODE_ID")} ${it.getStringExtra("PROPERTY")} ${it.getStringExtra("VALUE")}" }

    @Test
    fun settingsAreClampedAndRestoreSendsThreeBroadcasts() {
        config.scannerEnable(false)
        config.configureOutput(apiOutput = false, addLineFeed = true)
        // No activity runs in this class, so these two calls send the first two broadcasts. The
        // first is power 0 for a disabled scanner. The second has output mode 0 for API output off
        // and AUTOENT 1 for the line feed.
        val (power, output) = sentBroadcasts()
        assertEquals(0, power.getIntExtra(BarcodeScannerConfig.EXTRA_SCAN_POWER, -1))
        assertEquals(0, output.getIntExtra(BarcodeScannerConfig.EXTRA_SCAN_MODE, -1))
        assertEquals(1, output.getIntExtra(BarcodeScannerConfig.EXTRA_SCAN_AUTOENT, -1))

        // Out-of-range arguments are clamped. Code128 lengths 0 and 200 become 1 and 127. CODABAR
        // check 7 becomes 4 and start/stop -1 becomes 0. PDF417 length 3000 becomes 2710 and code
        // count 5 becomes 2. CODE39 check 3 becomes 1 and UPCE output 5 becomes 2.
        config.configureCode128(minLength = 0, maxLength = 200)
        config.configureCODABAR(checkMode = 7, startStopMode = -1)
        config.configurePDF417(maxLength = 3000, codeNum = 5)
        config.configureCode39(checkEnabled = 3)
        config.configureUPCE(outputMode = 5)
        val sent = sentSettings()
        listOf(
            "CODE128 Minlen 1", "CODE128 Maxlen 127", "CODABAR Check 4", "CODABAR StartStopMode 0",
            "PDF417 Maxlen 2710", "PDF417 CodeNum 2", "CODE39 Check 1", "UPCE OutputMode 2"
        ).forEach { assertEquals(it, 1, sent.count { s -> s == it }) }
        // One configureCode39 call sends eleven CODE39 settings.
        assertEquals(11, sent.count { it.startsWith("CODE39 ") })

        val before = sentBroadcasts().size
        config.stopScan()
        config.restoreDefaults()
        // stopScan sends one stop. restoreDefaults then sends three: a stop, the restore on
        // ACTION_BAR_SCANCFG, and a last stop carrying the restore flag.
        val (stop, preStop, restore, fallback) = sentBroadcasts().drop(before)
        assertEquals(listOf(ACTION_STOP_SCAN, ACTION_STOP_SCAN, ACTION_BAR_SCANCFG, ACTION_STOP_SCAN),
            listOf(stop.action, preStop.action, restore.action, fallback.action))
        // The restore flag is set only on the last two.
        assertEquals(listOf(false, false, true, true),
            listOf(stop, preStop, restore, fallback).map { it.getBooleanExtra(EXTRA_SCAN_SETTINGS_RESTORE, false) })
    }
}
