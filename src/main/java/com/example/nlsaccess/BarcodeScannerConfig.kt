/*
 * Sends Android broadcasts that power the scanner, choose its output mode and set options for each
 * barcode symbology. Every symbology method turns its parameters into one configureBarcode call
 * per property. Each of those calls is a separate broadcast carrying a code id, a property name
 * and a string value. Booleans become "1" or "0", and numeric options are clamped with coerceIn
 * before being turned into text. The only state held is the Context, and nothing is read back, so
 * the class cannot tell whether a setting was applied. restoreDefaults and applyDefaultSymbologies
 * build on the single-purpose methods: the first sends stop and restore broadcasts, and the second
 * disables most symbologies and then turns on PDF417 and document OCR.
 */
package com.example.nlsaccess

import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * BarcodeScannerConfig
 * Centralized helpers to control scanner power, output mode, and symbology settings.
 */
class BarcodeScannerConfig(private val context: Context) {

    /**
     * Actions and extra keys are the contract with the receiving scanner service. Renaming a
     * Kotlin constant is harmless, but changing a string value changes what is sent on the wire.
     */
    companion object {
        /**
         * Used only by the log calls in stopScan and restoreDefaults.
         */
        private const val TAG = "BarcodeScannerCfg"

        // Broadcast actions
        const val ACTION_BAR_SCANCFG = "ACTION_BAR_SCANCFG"
        /**
         * Carries the per-symbology messages built in configureBarcode. Power, output mode and
         * restore go through ACTION_BAR_SCANCFG instead.
         */
        const val ACTION_BARCODE_CFG = "ACTION_BARCODE_CFG"
        /**
         * Used once by stopScan and twice by restoreDefaults, the second time with the restore
         * extra attached.
         */
        const val ACTION_STOP_SCAN = "nlscan.action.STOP_SCAN"

        // Extras for scan config
        const val EXTRA_SCAN_POWER = "EXTRA_SCAN_POWER"
        /**
         * Put into the same broadcast as EXTRA_SCAN_AUTOENT by configureOutput.
         */
        const val EXTRA_SCAN_MODE = "EXTRA_SCAN_MODE"
        const val EXTRA_SCAN_AUTOENT = "EXTRA_SCAN_AUTOENT"

        // Extras for symbology config
        const val CODE_ID = "CODE_ID"
        /**
         * Every symbology message carries these three keys: which code, which property, and its
         * value as text.
         */
        const val PROPERTY = "PROPERTY"
        const val VALUE = "VALUE"

        // Extra to request factory restore of all scanner settings
        const val EXTRA_SCAN_SETTINGS_RESTORE = "EXTRA_SCAN_SETTINGS_RESTORE"
    }

    /**
     * Sets only EXTRA_SCAN_POWER to 1 or 0, so this broadcast carries no output or symbology
     * settings. With the default argument, scannerEnable() sends 1.
     */
    fun scannerEnable(enabled: Boolean = true) {
        val intent = Intent(ACTION_BAR_SCANCFG)
        intent.putExtra(EXTRA_SCAN_POWER, if (enabled) 1 else 0)
        context.sendBroadcast(intent)
    }

    /**
     * Both extras go out in one broadcast, so the parameter left out is sent at its default. For
     * example, configureOutput(addLineFeed = true) sends mode 3 and auto-enter 1.
     */
    fun configureOutput(apiOutput: Boolean = true, addLineFeed: Boolean = false) {
        val intent = Intent(ACTION_BAR_SCANCFG)
        intent.putExtra(EXTRA_SCAN_MODE, if (apiOutput) 3 else 0)
        intent.putExtra(EXTRA_SCAN_AUTOENT, if (addLineFeed) 1 else 0)
        context.sendBroadcast(intent)
    }

    /**
     * All symbology methods end up here. Each call builds and sends exactly one broadcast, so a
     * method that sets eleven properties sends eleven broadcasts. The strings pass through
     * unchecked and are sent as given, and nothing reports whether the receiver accepted them.
     */
    fun configureBarcode(codeId: String, property: String, value: String) {
        val intent = Intent(ACTION_BARCODE_CFG)
        intent.putExtra(CODE_ID, codeId)
        intent.putExtra(PROPERTY, property)
        intent.putExtra(VALUE, value)
        context.sendBroadcast(intent)
    }

    /**
     * Each length bound is clamped to 1..127 on its own before being sent as text. For example,
     * minLength 0 and maxLength 200 go out as "1" and "127".
     */
    fun configureCode128(enabled: Boolean = true, minLength: Int = 1, maxLength: Int = 48, transmitCheckChar: Boolean = false) {
        configureBarcode("CODE128", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODE128", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODE128", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("CODE128", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Sent under code id "UCCEAN128". There is no TrsmtChkChar key here, unlike configureCode128
     * and configureAIM128.
     */
    fun configureGS1128(enabled: Boolean = true, minLength: Int = 1, maxLength: Int = 48) {
        configureBarcode("UCCEAN128", "Enable", if (enabled) "1" else "0")
        configureBarcode("UCCEAN128", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("UCCEAN128", "Maxlen", maxLength.coerceIn(1, 127).toString())
    }

    /**
     * Disabled by default, so configureAIM128() with no arguments sends Enable "0" followed by the
     * default lengths.
     */
    fun configureAIM128(enabled: Boolean = false, minLength: Int = 1, maxLength: Int = 48, transmitCheckChar: Boolean = false) {
        configureBarcode("AIM128", "Enable", if (enabled) "1" else "0")
        configureBarcode("AIM128", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("AIM128", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("AIM128", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    fun configureCode93(enabled: Boolean = false, minLength: Int = 1, maxLength: Int = 48) {
        configureBarcode("CODE93", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODE93", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODE93", "Maxlen", maxLength.coerceIn(1, 127).toString())
    }

    /**
     * Defaults are minLength 2 and maxLength 127, and the upper default already sits at the clamp
     * limit. Seven broadcasts are sent per call.
     */
    fun configureCODABAR(
        enabled: Boolean = true,
        minLength: Int = 2,
        maxLength: Int = 127,
        checkMode: Int = 0,
        transmitCheckChar: Boolean = false,
        transmitStartStop: Boolean = false,
        startStopMode: Int = 0
    ) {
        configureBarcode("CODABAR", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODABAR", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODABAR", "Maxlen", maxLength.coerceIn(1, 127).toString())
        // checkMode is clamped to 0..4, so 7 sends "4" and -1 sends "0". startStopMode is clamped
        // to 0..3 in the same way.
        configureBarcode("CODABAR", "Check", checkMode.coerceIn(0, 4).toString())
        configureBarcode("CODABAR", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
        // The key is sent exactly as written, and configureCode39 sends the same key. Editing it
        // here changes only the CODABAR message.
        configureBarcode("CODABAR", "TrsmtStasrtStop", if (transmitStartStop) "1" else "0")
        configureBarcode("CODABAR", "StartStopMode", startStopMode.coerceIn(0, 3).toString())
    }

    /**
     * One call sends eleven broadcasts, including four Code32 flags that all go under the CODE39
     * code id.
     */
    fun configureCode39(
        enabled: Boolean = true,
        minLength: Int = 1,
        maxLength: Int = 48,
        checkEnabled: Int = 0,
        transmitCheckChar: Boolean = false,
        transmitStartStop: Boolean = false,
        fullAscii: Boolean = false,
        code32SpecEdit: Boolean = false,
        code32Prefix: Boolean = false,
        code32TransmitCheck: Boolean = false,
        code32TransmitStartStop: Boolean = false
    ) {
        configureBarcode("CODE39", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODE39", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODE39", "Maxlen", maxLength.coerceIn(1, 127).toString())
        // checkEnabled is an Int clamped to 0..1. Any positive value such as 2 sends "1", and any
        // negative value sends "0".
        configureBarcode("CODE39", "Check", checkEnabled.coerceIn(0, 1).toString())
        configureBarcode("CODE39", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
        configureBarcode("CODE39", "TrsmtStasrtStop", if (transmitStartStop) "1" else "0")
        configureBarcode("CODE39", "FullAscii", if (fullAscii) "1" else "0")
        configureBarcode("CODE39", "Code32SpecEdit", if (code32SpecEdit) "1" else "0")
        // code32Prefix is written under the key "BitCode32Prech".
        configureBarcode("CODE39", "BitCode32Prech", if (code32Prefix) "1" else "0")
        configureBarcode("CODE39", "Code32TrsmtChkChar", if (code32TransmitCheck) "1" else "0")
        configureBarcode("CODE39", "Code32TrsmtStasrtStop", if (code32TransmitStartStop) "1" else "0")
    }

    /**
     * No length options here: seven boolean broadcasts, with transmitCheckChar defaulting to true.
     */
    fun configureEAN8(
        enabled: Boolean = true,
        transmitCheckChar: Boolean = true,
        enable2DigitAddOn: Boolean = false,
        enable5DigitAddOn: Boolean = false,
        addOnRequired: Boolean = false,
        zeroExtend: Boolean = false,
        convertToEAN13: Boolean = false
    ) {
        configureBarcode("EAN8", "Enable", if (enabled) "1" else "0")
        configureBarcode("EAN8", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
        configureBarcode("EAN8", "Digit2", if (enable2DigitAddOn) "1" else "0")
        configureBarcode("EAN8", "Digit5", if (enable5DigitAddOn) "1" else "0")
        configureBarcode("EAN8", "AddonRequired", if (addOnRequired) "1" else "0")
        // zeroExtend is sent under "MsgtoEan13" and convertToEAN13 under "TypetoEan13". The two
        // flags are sent independently of each other.
        configureBarcode("EAN8", "MsgtoEan13", if (zeroExtend) "1" else "0")
        configureBarcode("EAN8", "TypetoEan13", if (convertToEAN13) "1" else "0")
    }

    // 13-digit European Article Number
    fun configureEAN13(
        enabled: Boolean = true,
        transmitCheckChar: Boolean = true,
        enable2DigitAddOn: Boolean = false,
        enable5DigitAddOn: Boolean = false,
        addOnRequired: Boolean = false
    ) {
        // Sends the same five flags as the first five of configureEAN8, without the two EAN13
        // keys.
        configureBarcode("EAN13", "Enable", if (enabled) "1" else "0")
        configureBarcode("EAN13", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
        configureBarcode("EAN13", "Digit2", if (enable2DigitAddOn) "1" else "0")
        configureBarcode("EAN13", "Digit5", if (enable5DigitAddOn) "1" else "0")
        configureBarcode("EAN13", "AddonRequired", if (addOnRequired) "1" else "0")
    }

    /**
     * Sends a single Enable broadcast, since this symbology has no other options here.
     */
    fun configureISSN(enabled: Boolean = false) {
        configureBarcode("ISSN", "Enable", if (enabled) "1" else "0")
    }

    fun configureISBN(enabled: Boolean = false, useISBN10: Boolean = false) {
        configureBarcode("ISBN", "Enable", if (enabled) "1" else "0")
        // useISBN10 true sends Length "1", and false sends "0".
        configureBarcode("ISBN", "Length", if (useISBN10) "1" else "0")
    }

    // universal product code-E (UPC-E)
    fun configureUPCE(
        enabled: Boolean = true,
        transmitCheckChar: Boolean = true,
        enable2DigitAddOn: Boolean = false,
        enable5DigitAddOn: Boolean = false,
        addOnRequired: Boolean = false,
        transmitSystemDigit: Boolean = true,
        enableUpcEextend: Boolean = false,
        outputMode: Int = 0
    ) {
        // transmitCheckChar and transmitSystemDigit both default to true, so a call with defaults
        // keeps both on.
        configureBarcode("UPCE", "Enable", if (enabled) "1" else "0")
        configureBarcode("UPCE", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
        configureBarcode("UPCE", "Digit2", if (enable2DigitAddOn) "1" else "0")
        configureBarcode("UPCE", "Digit5", if (enable5DigitAddOn) "1" else "0")
        configureBarcode("UPCE", "AddonRequired", if (addOnRequired) "1" else "0")
        configureBarcode("UPCE", "TrsmtSysDigit", if (transmitSystemDigit) "1" else "0")
        // enableUpcEextend is written under the key "MsgToupca".
        configureBarcode("UPCE", "MsgToupca", if (enableUpcEextend) "1" else "0")
        // outputMode is clamped to 0..2, so 5 sends "2" and -1 sends "0".
        configureBarcode("UPCE", "OutputMode", outputMode.coerceIn(0, 2).toString())
    }

    // universal product code-A (UPC-A)
    fun configureUPCA(
        enabled: Boolean = true,
        transmitCheckChar: Boolean = true,
        enable2DigitAddOn: Boolean = false,
        enable5DigitAddOn: Boolean = false,
        addOnRequired: Boolean = false,
        transmitPreamble: Boolean = false,
        enableCoupon: Boolean = false,
        requireCoupon: Boolean = false,
        gs1CouponOutput: Boolean = false,
        outputMode: Int = 0
    ) {
        // Ten broadcasts per call. Every one of them is resent even when only enabled is passed.
        configureBarcode("UPCA", "Enable", if (enabled) "1" else "0")
        configureBarcode("UPCA", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
        configureBarcode("UPCA", "Digit2", if (enable2DigitAddOn) "1" else "0")
        configureBarcode("UPCA", "Digit5", if (enable5DigitAddOn) "1" else "0")
        configureBarcode("UPCA", "AddonRequired", if (addOnRequired) "1" else "0")
        // transmitPreamble goes out under "TrsmtSysDigit", the same key configureUPCE uses for
        // transmitSystemDigit.
        configureBarcode("UPCA", "TrsmtSysDigit", if (transmitPreamble) "1" else "0")
        configureBarcode("UPCA", "Coupon", if (enableCoupon) "1" else "0")
        configureBarcode("UPCA", "ReqCoupon", if (requireCoupon) "1" else "0")
        configureBarcode("UPCA", "Gs1Coupon", if (gs1CouponOutput) "1" else "0")
        configureBarcode("UPCA", "OutputMode", outputMode.coerceIn(0, 2).toString())
    }

    /**
     * The defaults 6 and 80 lie inside the 1..127 clamp and pass through unchanged. checkMode is
     * clamped to 0..2, and transmitCheckChar defaults to true.
     */
    fun configureITF(enabled: Boolean = true, minLength: Int = 6, maxLength: Int = 80, checkMode: Int = 0, transmitCheckChar: Boolean = true) {
        configureBarcode("ITF", "Enable", if (enabled) "1" else "0")
        configureBarcode("ITF", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("ITF", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("ITF", "Check", checkMode.coerceIn(0, 2).toString())
        configureBarcode("ITF", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * ITF6 and ITF14 send only Enable and TrsmtChkChar, each under its own code id separate from
     * "ITF".
     */
    fun configureITF6(enabled: Boolean = false, transmitCheckChar: Boolean = false) {
        configureBarcode("ITF6", "Enable", if (enabled) "1" else "0")
        configureBarcode("ITF6", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    fun configureITF14(enabled: Boolean = false, transmitCheckChar: Boolean = false) {
        configureBarcode("ITF14", "Enable", if (enabled) "1" else "0")
        configureBarcode("ITF14", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Sent under code id "DM". Lengths clamp to 1..3116, a wider range than the 1..127 used for
     * linear codes, so maxLength 5000 sends "3116".
     */
    fun configureDataMatrix(
        enabled: Boolean = true,
        minLength: Int = 1,
        maxLength: Int = 3116,
        rectangular: Boolean = true,
        codeNum: Int = 1,
        fixedNum: Boolean = true,
        videoMode: Int = 0,
        closeEci: Boolean = true,
        mirror: Boolean = false
    ) {
        configureBarcode("DM", "Enable", if (enabled) "1" else "0")
        configureBarcode("DM", "Minlen", minLength.coerceIn(1, 3116).toString())
        configureBarcode("DM", "Maxlen", maxLength.coerceIn(1, 3116).toString())
        configureBarcode("DM", "RectAngle", if (rectangular) "1" else "0")
        // codeNum clamps to 1..2 and videoMode to 0..2. The PDF417, AZTEC, CSC and QR methods use
        // the same ranges, and MaxiCode uses the same codeNum range.
        configureBarcode("DM", "CodeNum", codeNum.coerceIn(1, 2).toString())
        configureBarcode("DM", "NumFixed", if (fixedNum) "1" else "0")
        configureBarcode("DM", "VideoMode", videoMode.coerceIn(0, 2).toString())
        configureBarcode("DM", "CloseECI", if (closeEci) "1" else "0")
        configureBarcode("DM", "Mirror", if (mirror) "1" else "0")
    }

    /**
     * Sends the same keys as configureDataMatrix except RectAngle, with lengths clamped to
     * 1..2710.
     */
    fun configurePDF417(
        enabled: Boolean = true,
        minLength: Int = 1,
        maxLength: Int = 2710,
        codeNum: Int = 1,
        fixedNum: Boolean = true,
        videoMode: Int = 0,
        closeEci: Boolean = true,
        mirror: Boolean = false
    ) {
        configureBarcode("PDF417", "Enable", if (enabled) "1" else "0")
        configureBarcode("PDF417", "Minlen", minLength.coerceIn(1, 2710).toString())
        configureBarcode("PDF417", "Maxlen", maxLength.coerceIn(1, 2710).toString())
        configureBarcode("PDF417", "CodeNum", codeNum.coerceIn(1, 2).toString())
        configureBarcode("PDF417", "NumFixed", if (fixedNum) "1" else "0")
        configureBarcode("PDF417", "VideoMode", videoMode.coerceIn(0, 2).toString())
        configureBarcode("PDF417", "CloseECI", if (closeEci) "1" else "0")
        configureBarcode("PDF417", "Mirror", if (mirror) "1" else "0")
    }

    /**
     * Lengths clamp to 1..366 here, and to 1..35 in configureMicroQR below.
     */
    fun configureMicroPDF(enabled: Boolean = false, minLength: Int = 1, maxLength: Int = 366) {
        configureBarcode("MICROPDF", "Enable", if (enabled) "1" else "0")
        configureBarcode("MICROPDF", "Minlen", minLength.coerceIn(1, 366).toString())
        configureBarcode("MICROPDF", "Maxlen", maxLength.coerceIn(1, 366).toString())
    }

    fun configureMicroQR(enabled: Boolean = false, minLength: Int = 1, maxLength: Int = 35) {
        configureBarcode("MICROQR", "Enable", if (enabled) "1" else "0")
        configureBarcode("MICROQR", "Minlen", minLength.coerceIn(1, 35).toString())
        configureBarcode("MICROQR", "Maxlen", maxLength.coerceIn(1, 35).toString())
    }

    /**
     * configureOCR and configureCertificateOCR both send the key "Enable" under code id "OCR".
     * Whichever is called last sends the last value.
     */
    fun configureOCR(enabled: Boolean = false) {
        configureBarcode("OCR", "Enable", if (enabled) "1" else "0")
    }

    fun configureOCRPVI(enabled: Boolean = false) {
        // Uses code id "OTHER" rather than "OCR", so it does not overlap the OCR Enable key.
        configureBarcode("OTHER", "OCRPVIenable", if (enabled) "1" else "0")
    }

    /**
     * Sends twelve broadcasts. Every document flag defaults to false, so a call with only enabled
     * = true sends OCR Enable "1" and eleven "0" flags.
     */
    fun configureCertificateOCR(
        enabled: Boolean = false,
        passport: Boolean = false,
        visaA: Boolean = false,
        visaB: Boolean = false,
        td1: Boolean = false,
        td2: Boolean = false,
        hkMacaoTwPass: Boolean = false,
        hkMacaoMtp: Boolean = false,
        twMtp: Boolean = false,
        chnId: Boolean = false,
        hkId: Boolean = false,
        fprId: Boolean = false
    ) {
        configureBarcode("OCR", "Enable", if (enabled) "1" else "0")
        configureBarcode("OCR", "PassportEnable", if (passport) "1" else "0")
        configureBarcode("OCR", "VisaAEnable", if (visaA) "1" else "0")
        configureBarcode("OCR", "VisaBEnable", if (visaB) "1" else "0")
        configureBarcode("OCR", "TD1Enable", if (td1) "1" else "0")
        configureBarcode("OCR", "TD2Enable", if (td2) "1" else "0")
        configureBarcode("OCR", "HKMACAOTWPassEnable", if (hkMacaoTwPass) "1" else "0")
        configureBarcode("OCR", "HKMACAOMTPEnable", if (hkMacaoMtp) "1" else "0")
        configureBarcode("OCR", "TWMTPEnable", if (twMtp) "1" else "0")
        configureBarcode("OCR", "CHNIDEnable", if (chnId) "1" else "0")
        configureBarcode("OCR", "HKIDEnable", if (hkId) "1" else "0")
        configureBarcode("OCR", "FPRIDEnable", if (fprId) "1" else "0")
    }

    /**
     * Code49 and Code16K use the same keys and the same 1..127 clamp, and differ only in code id.
     */
    fun configureCode49(enabled: Boolean = false, minLength: Int = 1, maxLength: Int = 127) {
        configureBarcode("CODE49", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODE49", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODE49", "Maxlen", maxLength.coerceIn(1, 127).toString())
    }

    fun configureCode16K(enabled: Boolean = false, minLength: Int = 1, maxLength: Int = 127) {
        configureBarcode("CODE16K", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODE16K", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODE16K", "Maxlen", maxLength.coerceIn(1, 127).toString())
    }

    /**
     * Lengths clamp to 1..3832. There is no CloseECI key, unlike DataMatrix, PDF417 and QR.
     */
    fun configureAZTEC(
        enabled: Boolean = false,
        minLength: Int = 1,
        maxLength: Int = 3832,
        codeNum: Int = 1,
        fixedNum: Boolean = true,
        videoMode: Int = 0,
        mirror: Boolean = false
    ) {
        configureBarcode("AZTEC", "Enable", if (enabled) "1" else "0")
        configureBarcode("AZTEC", "Minlen", minLength.coerceIn(1, 3832).toString())
        configureBarcode("AZTEC", "Maxlen", maxLength.coerceIn(1, 3832).toString())
        configureBarcode("AZTEC", "CodeNum", codeNum.coerceIn(1, 2).toString())
        configureBarcode("AZTEC", "NumFixed", if (fixedNum) "1" else "0")
        configureBarcode("AZTEC", "VideoMode", videoMode.coerceIn(0, 2).toString())
        configureBarcode("AZTEC", "Mirror", if (mirror) "1" else "0")
    }

    /**
     * Lengths clamp to 1..7827. There is no Mirror or CloseECI key.
     */
    fun configureCSC(
        enabled: Boolean = false,
        minLength: Int = 1,
        maxLength: Int = 7827,
        codeNum: Int = 1,
        fixedNum: Boolean = true,
        videoMode: Int = 0
    ) {
        configureBarcode("CSC", "Enable", if (enabled) "1" else "0")
        configureBarcode("CSC", "Minlen", minLength.coerceIn(1, 7827).toString())
        configureBarcode("CSC", "Maxlen", maxLength.coerceIn(1, 7827).toString())
        configureBarcode("CSC", "CodeNum", codeNum.coerceIn(1, 2).toString())
        configureBarcode("CSC", "NumFixed", if (fixedNum) "1" else "0")
        configureBarcode("CSC", "VideoMode", videoMode.coerceIn(0, 2).toString())
    }

    /**
     * Sent under code id "MAXIC" with lengths clamped to 1..150. There is no VideoMode or Mirror
     * key.
     */
    fun configureMaxiCode(
        enabled: Boolean = false,
        minLength: Int = 1,
        maxLength: Int = 150,
        codeNum: Int = 1,
        fixedNum: Boolean = true
    ) {
        configureBarcode("MAXIC", "Enable", if (enabled) "1" else "0")
        configureBarcode("MAXIC", "Minlen", minLength.coerceIn(1, 150).toString())
        configureBarcode("MAXIC", "Maxlen", maxLength.coerceIn(1, 150).toString())
        configureBarcode("MAXIC", "CodeNum", codeNum.coerceIn(1, 2).toString())
        configureBarcode("MAXIC", "NumFixed", if (fixedNum) "1" else "0")
    }

    /**
     * No length keys, only Enable, a VideoMode clamped to 0..2, and Mirror.
     */
    fun configureDOTCODE(enabled: Boolean = false, videoMode: Int = 0, mirror: Boolean = false) {
        configureBarcode("DOTCODE", "Enable", if (enabled) "1" else "0")
        configureBarcode("DOTCODE", "VideoMode", videoMode.coerceIn(0, 2).toString())
        configureBarcode("DOTCODE", "Mirror", if (mirror) "1" else "0")
    }

    /**
     * Enabled by default, with three boolean keys and no lengths.
     */
    fun configureRSS(enabled: Boolean = true, transmitAi: Boolean = false, quietZone: Boolean = false) {
        configureBarcode("RSS", "Enable", if (enabled) "1" else "0")
        configureBarcode("RSS", "TrsmtAi", if (transmitAi) "1" else "0")
        configureBarcode("RSS", "QuietZone", if (quietZone) "1" else "0")
    }

    /**
     * outputMode is clamped to 0..3, one step wider than the UPC methods allow.
     */
    fun configureComposite(enabled: Boolean = false, upcEan: Boolean = false, tlc39: Boolean = false, outputMode: Int = 0) {
        configureBarcode("COMPOSITE", "Enable", if (enabled) "1" else "0")
        configureBarcode("COMPOSITE", "UpcEan", if (upcEan) "1" else "0")
        configureBarcode("COMPOSITE", "TLC39", if (tlc39) "1" else "0")
        configureBarcode("COMPOSITE", "OutputMode", outputMode.coerceIn(0, 3).toString())
    }

    /**
     * chkMode is clamped to 0..5 and sent under "ChkMode", not "Check". It defaults to 1, with
     * transmitCheckChar true.
     */
    fun configureCode11(enabled: Boolean = false, minLength: Int = 4, maxLength: Int = 48, chkMode: Int = 1, transmitCheckChar: Boolean = true) {
        configureBarcode("CODE11", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODE11", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODE11", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("CODE11", "ChkMode", chkMode.coerceIn(0, 5).toString())
        configureBarcode("CODE11", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Sent under code id "PLSY", with checkEnabled clamped to 0..2 under the "Check" key.
     */
    fun configurePLESSEY(enabled: Boolean = false, minLength: Int = 4, maxLength: Int = 48, checkEnabled: Int = 0, transmitCheckChar: Boolean = false) {
        configureBarcode("PLSY", "Enable", if (enabled) "1" else "0")
        configureBarcode("PLSY", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("PLSY", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("PLSY", "Check", checkEnabled.coerceIn(0, 2).toString())
        configureBarcode("PLSY", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Sent under code id "MSIPLSY", with chkMode clamped to 0..3 under "ChkMode".
     */
    fun configureMSIPLESSEY(enabled: Boolean = false, minLength: Int = 4, maxLength: Int = 48, chkMode: Int = 1, transmitCheckChar: Boolean = true) {
        configureBarcode("MSIPLSY", "Enable", if (enabled) "1" else "0")
        configureBarcode("MSIPLSY", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("MSIPLSY", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("MSIPLSY", "ChkMode", chkMode.coerceIn(0, 3).toString())
        configureBarcode("MSIPLSY", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * MATRIX25, IND25 and STD25 all send the same five keys, with Check clamped to 0..1. Only
     * MATRIX25 is enabled by default, and it starts minLength at 4 where the other two start at 6.
     */
    fun configureMATRIX25(enabled: Boolean = true, minLength: Int = 4, maxLength: Int = 80, checkEnabled: Int = 0, transmitCheckChar: Boolean = false) {
        configureBarcode("MATRIX25", "Enable", if (enabled) "1" else "0")
        configureBarcode("MATRIX25", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("MATRIX25", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("MATRIX25", "Check", checkEnabled.coerceIn(0, 1).toString())
        configureBarcode("MATRIX25", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    fun configureIND25(enabled: Boolean = false, minLength: Int = 6, maxLength: Int = 48, checkEnabled: Int = 0, transmitCheckChar: Boolean = false) {
        configureBarcode("IND25", "Enable", if (enabled) "1" else "0")
        configureBarcode("IND25", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("IND25", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("IND25", "Check", checkEnabled.coerceIn(0, 1).toString())
        configureBarcode("IND25", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    fun configureSTD25(enabled: Boolean = false, minLength: Int = 6, maxLength: Int = 48, checkEnabled: Int = 0, transmitCheckChar: Boolean = false) {
        configureBarcode("STD25", "Enable", if (enabled) "1" else "0")
        configureBarcode("STD25", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("STD25", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("STD25", "Check", checkEnabled.coerceIn(0, 1).toString())
        configureBarcode("STD25", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    // 多维码（二维码）
    fun configureQRCode(
        enabled: Boolean = true,
        minLength: Int = 1,
        maxLength: Int = 7089,
        codeNum: Int = 1,
        fixedNum: Boolean = true,
        videoMode: Int = 0,
        closeEci: Boolean = true,
        webSite: Boolean = true,
        model1: Boolean = true,
        mirror: Boolean = true
    ) {
        // Lengths clamp to 1..7089. webSite, model1 and mirror default to true, so even
        // configureQRCode(enabled = false) sends "1" for those three keys.
        configureBarcode("QR", "Enable", if (enabled) "1" else "0")
        configureBarcode("QR", "Minlen", minLength.coerceIn(1, 7089).toString())
        configureBarcode("QR", "Maxlen", maxLength.coerceIn(1, 7089).toString())
        configureBarcode("QR", "CodeNum", codeNum.coerceIn(1, 2).toString())
        configureBarcode("QR", "NumFixed", if (fixedNum) "1" else "0")
        configureBarcode("QR", "VideoMode", videoMode.coerceIn(0, 2).toString())
        configureBarcode("QR", "CloseECI", if (closeEci) "1" else "0")
        configureBarcode("QR", "WebSite", if (webSite) "1" else "0")
        configureBarcode("QR", "Model1", if (model1) "1" else "0")
        configureBarcode("QR", "Mirror", if (mirror) "1" else "0")
    }

    /**
     * The broadcast is sent outside the try, so an exception from sendBroadcast reaches the
     * caller. Only the log call is guarded, and its failure is dropped.
     */
    fun stopScan() {
        val intent = Intent(ACTION_STOP_SCAN)
        context.sendBroadcast(intent)
        try {
            Log.i(TAG, "Sent STOP_SCAN")
        } catch (_: Throwable) {
        }
    }

    /**
     * Three independent sends, each in its own try. A throwing broadcast skips only its own log
     * line, and the next step still runs. The order is: stop scanning, then the restore flag on
     * the config action, then the same flag on the stop action. No exception reaches the caller.
     */
    fun restoreDefaults() {
        try {
            context.sendBroadcast(Intent(ACTION_STOP_SCAN))
            // Logged after the send, so this line appears only if sendBroadcast returned normally.
            Log.i(TAG, "Reset: sent STOP_SCAN (pre)")
        } catch (_: Throwable) {
        }

        try {
            val intent = Intent(ACTION_BAR_SCANCFG)
            // A Boolean true extra, unlike the Int 1/0 values used for power and output mode.
            intent.putExtra(EXTRA_SCAN_SETTINGS_RESTORE, true)
            context.sendBroadcast(intent)
            Log.i(TAG, "Reset: sent ACTION_BAR_SCANCFG with RESTORE=true")
        } catch (_: Throwable) {
        }

        try {
            val intent = Intent(ACTION_STOP_SCAN)
            intent.putExtra(EXTRA_SCAN_SETTINGS_RESTORE, true)
            context.sendBroadcast(intent)
            Log.i(TAG, "Reset: sent STOP_SCAN with RESTORE=true (fallback)")
        } catch (_: Throwable) {
        }
    }

    /**
     * Each call passes enabled and at most one other argument, so every other property of that
     * symbology is resent at its method default. For example, configureCode128(enabled = false)
     * also sends Minlen "1", Maxlen "48" and TrsmtChkChar "0". Calling this after a custom
     * configure call overwrites those custom values.
     */
    fun applyDefaultSymbologies() {
        configureCode128(enabled = false)
        configureCode39(enabled = false)
        configureCode93(enabled = false)
        configureCODABAR(enabled = false)
        configureGS1128(enabled = false)
        configureAIM128(enabled = false)
        configureITF(enabled = false)          // Interleaved 25 barcode
        configureITF6(enabled = false)
        configureITF14(enabled = false)
        configureMATRIX25(enabled = false)     // matrix 2 of 5
        configureIND25(enabled = false)
        configureSTD25(enabled = false)
        configureEAN8(enabled = false)
        configureEAN13(enabled = false)        // 13-digit European Article Number
        configureUPCE(enabled = false)
        configureUPCA(enabled = false)         // universal product code-A(UPC-A)
        configureCode11(enabled = false)
        configurePLESSEY(enabled = false)      // plessey
        configureMSIPLESSEY(enabled = false)   // plessey
        configureCode49(enabled = false)
        configureCode16K(enabled = false)
        configureRSS(enabled = false)
        configureComposite(enabled = false)
        // Advanced
        configureQRCode(enabled = false)
        // Values such as DataMatrix RectAngle "1" and CloseECI "1" are still sent here, because
        // they come from defaults rather than from the enabled flag.
        configureDataMatrix(enabled = false)
        configureMicroPDF(enabled = false)
        configureMicroQR(enabled = false)
        configureAZTEC(enabled = false)
        configureCSC(enabled = false)
        configureMaxiCode(enabled = false)
        configureDOTCODE(enabled = false)
        // ISSN and ISBN each send one or two keys. ISBN also resends Length "0" through the
        // explicit useISBN10 = false.
        configureISSN(enabled = false)
        configureISBN(enabled = false, useISBN10 = false)
        // Only three enables in this method send "1": PDF417 here, and the certificate OCR and
        // OCRPVI calls below. The certificate call sets six flags to true, including OCR Enable,
        // and the other six document flags keep their default "0". configureOCR is not called, so
        // nothing later resends OCR Enable.
        configurePDF417(enabled = true)        // portable data file-417 2D
        configureCertificateOCR(
            enabled = true,
            passport = true,
            visaA = true,
            visaB = true,
            td1 = true,
            td2 = true
        )
        // Runs last, under code id "OTHER", so it does not overwrite the OCR keys set just before.
        configureOCRPVI(enabled = true)
    }
}
