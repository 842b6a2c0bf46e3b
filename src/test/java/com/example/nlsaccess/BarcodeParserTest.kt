package com.example.nlsaccess

import com.example.nlsaccess.scanner.BarcodeParser
import com.example.nlsaccess.scanner.ParsedBarcodeData
import org.junit.Assert.assertEquals
import org.junit.Test

class BarcodeParserTest {
    private val td1 = listOf("I<COL123456789".padEnd(30, '<'), "9001021M3001012COL".padEnd(30, '<'), "RUIZ<LOPEZ<<ANA<MARIA".padEnd(30, '<'))
    /**
     * TD2 has one surname and one name, so the second name and second surname come back empty. The
     * 850615 in line two becomes 15/06/85.
     */
    private val td2 = listOf("I<COLRUIZ<<ANA".padEnd(36, '<'), "9876543210COL8506153F300101".padEnd(36, '<'))

    private fun delimited(vararg fields: String) = BarcodeParser.parse(fields.joinToString("\u0003"))

    @Test
    fun td1AndTd2AsLinesOrOneRun() {
        val expectedTd1 = ParsedBarcodeData("MRZ", "I", "123456789", "02/01/90", "M", "COL", "COL", "ANA", "MARIA", "RUIZ", "LOPEZ")
        assertEquals(expectedTd1, BarcodeParser.parse(td1.joinToString("\n")))
        // With no separators, the run must still be recognised as a document; a TD2 run with one
        // extra character is rejected.
        assertEquals(expectedTd1, BarcodeParser.parse(td1.joinToString("")))
        val expectedTd2 = ParsedBarcodeData("MRZ", "I", "987654321", "15/06/85", "F", "COL", "COL", "ANA", "", "RUIZ", "")
        assertEquals(expectedTd2, BarcodeParser.parse(td2.joinToString("\r\n")))
        assertEquals(expectedTd2, BarcodeParser.parse(td2.joinToString("")))
        assertEquals("AB1234567", BarcodeParser.parse(passportMrz("AB1234567").replace("\n", "")).documentNumber)
        // A run of another length is no document.
        assertEquals(ParsedBarcodeData(), BarcodeParser.parse(td2.joinToString("") + "<"))
    }

    @Test
    fun birthDatesBecomeDayMonthYear() {
        // Eight digits are read as YYYYMMDD and six as YYMMDD, and both give 29/05/80. Four
        // characters come back unchanged.
        assertEquals("29/05/80", delimited("PDF", "C", "1", "19800529").birthDate)
        assertEquals("29/05/80", delimited("PDF", "C", "1", "800529").birthDate)
        assertEquals("29/05/19", delimited("PDF", "C", "1", "29/05/1980").birthDate)
        assertEquals("2905", delimited("PDF", "C", "1", "2905").birthDate)
    }

    @Test
    fun delimitedFieldsAreCappedAndOnlyPdfIsKept() {
        val long = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        // Each value is cut to its cap: PDF417 to PDF, CC to C, twelve digits to ten, MF to M,
        // COLX to COL and 26 letters to 23.
        assertEquals(
            ParsedBarcodeData("PDF", "C", "1234567890", "29/05/80", "M", "COL", "VEN", long.take(23), "", long.take(23), ""),
            delimited("PDF417", "CC", "123456789012", "19800529", "MF", "COLX", "VENX", long, "", long, "")
        )
        // A delimited run whose first field is not PDF gives the empty result.
        assertEquals(ParsedBarcodeData(), delimited("MRZ", "C", "1"))
    }
}
