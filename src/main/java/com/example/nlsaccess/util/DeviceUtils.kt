/*
 * Decides whether the app runs on an NQ-family device from build identifiers, platform sysfs paths
 * and system properties. Each check is tried in turn, and the first one that gives an answer ends
 * the search.
 */
package com.example.nlsaccess.util

import android.os.Build
import java.io.File

/**
 * The regex accepts an optional "nls" prefix and then "nq" followed by a separator, digits or a
 * word boundary, so "NLS-NQ300" and "nq_x" both match.
 */
object DeviceUtils { private val NQ_MODEL_REGEX = Regex("(?i)\\b(nls[-_ ]?)?nq([-_ ].*|\\d+.*|\\b)")
    /**
     * The defaults read Build fields, with null mapped to an empty string; passing values instead
     * makes the check testable.
     */
    fun isNQuireDevice(model: String = Build.MODEL ?: "", brand: String = Build.BRAND ?: "", manufacturer: String = Build.MANUFACTURER ?: "", device: String = Build.DEVICE ?: "", product: String = Build.PRODUCT ?: "", hardware: String = Build.HARDWARE ?: "", board: String = Build.BOARD ?: ""): Boolean {
        val fields = listOf(model, brand, manufacturer, device, product, hardware, board)
        // Other Newland product lines are ruled out before any nQuire match
        if (fields.any { Regex("(?i)\\b(nls[-_ ]?)?(mt|nft|pt|wd|sd)[-_ ]?\\d+").containsMatchIn(it) }) return false
        if (fields.any { it.contains("nquire", true) }) return true
        if (fields.any { NQ_MODEL_REGEX.containsMatchIn(it) }) return true
        // A bare "nq" substring counts only when brand or manufacturer names the vendor.
        if (brand.contains("newland", true) || manufacturer.contains("newland", true)) if (fields.any { it.contains("nq", true) }) return true
        // If either sysfs path exists, the device is treated as one of these devices even when its
        // build fields are generic.
        if (listOf("/sys/devices/platform/newland-nq","/sys/devices/platform/newland-nq/EthernetMac").any { File(it).exists() }) return true
        // A missing or blank property is skipped, and that key is treated as no match.
        return listOf("ro.product.model","ro.product.name","ro.product.device","ro.build.product").any { val v = getSystemProperty(it) ?: return@any false; v.contains("nquire", true) || NQ_MODEL_REGEX.containsMatchIn(v) } }
    /**
     * Reads the hidden SystemProperties.get through reflection; any failure yields null.
     */
    private fun getSystemProperty(key: String): String? { return try { val c = Class.forName("android.os.SystemProperties"); val m = c.getMethod("get", String::class.java); (m.invoke(null, key) as? String)?.takeIf { it.isNotBlank() } } catch (e: Throwable) { null } } }
