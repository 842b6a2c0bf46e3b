package com.example.nlsaccess

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.example.nlsaccess.data.AppDatabase
import com.example.nlsaccess.ui.screens.MainScreen
import com.example.nlsaccess.ui.theme.NLSAccessTheme
import com.example.nlsaccess.util.DeviceUtils
import com.example.nlsaccess.util.TimeZoneUtils

/**
 * The station's single screen. Scans arrive as the scanner's result broadcast; on an nQuire device
 * the scanner is set up for ID documents and the app runs in lock task mode.
 */
class MainActivity : ComponentActivity() {

    companion object {
        const val ACTION_SCANNER_RESULT = "nlscan.action.SCANNER_RESULT"
        const val EXTRA_SCAN_BARCODE1 = "SCAN_BARCODE1"
    }

    private val viewModel: MainViewModel by viewModels {
        viewModelFactory { initializer { MainViewModel(AppDatabase.getDatabase(this@MainActivity).userEntryDao()) } }
    }

    private var scannerConfig: BarcodeScannerConfig? = null

    // The scanner's own app sends the result, so the receiver is exported.
    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getStringExtra(EXTRA_SCAN_BARCODE1)?.let { viewModel.onBarcodeScanned(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TimeZoneUtils.setupTimeZone(this)
        super.onCreate(savedInstanceState)
        setContent { NLSAccessTheme { MainScreen(viewModel) } }

        ContextCompat.registerReceiver(this, scanReceiver, IntentFilter(ACTION_SCANNER_RESULT), ContextCompat.RECEIVER_EXPORTED)
        if (DeviceUtils.isNQuireDevice()) {
            scannerConfig = BarcodeScannerConfig(this).apply {
                scannerEnable()
                configureOutput()
                applyDefaultSymbologies()
            }
        }
        try {
            startLockTask()
        } catch (e: Exception) {
            // Lock task may not be allowed here; ignored, as the exit button does for stopLockTask
        }
    }

    override fun onDestroy() {
        unregisterReceiver(scanReceiver)
        if (isFinishing) scannerConfig?.restoreDefaults()
        super.onDestroy()
    }
}
