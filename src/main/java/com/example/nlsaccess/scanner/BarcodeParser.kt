/*
 * Turns a scanned identity-document barcode string into a ParsedBarcodeData by picking one of
 * several fixed-layout decoders. parse tries the layouts in a set order: delimiter-separated
 * fields first, then machine-readable zones recognised by line count and line length, then a
 * fixed-offset PDF417 layout recognised by a gender letter at one index, then bare total lengths.
 * Each decoder slices fields through extract and parseNames, rewrites dates through
 * formatBirthDate and cuts fields to the MAX_LENGTH limits. Input that matches no layout gets the
 * result of createEmptyData. The object keeps no mutable state.
 */
package com.example.nlsaccess.scanner

object BarcodeParser {

    private const val CHAR_ZERO = '0'
    private const val CHAR_LESS_THAN = '<'

    // Constantes de posición y longitud para documentos de identidad
    private object Passport {
        /**
         * Offsets into the two 44-character lines joined into one 88-character string; each start
         * is inclusive and each end exclusive, as extract reads them, so the document number
         * covers indices 44 to 52, the first nine characters of the second line.
         */
        const val ID_TYPE_START = 0
        const val ID_TYPE_END = 1
        const val ISSUING_COUNTRY_START = 2
        const val ISSUING_COUNTRY_END = 5
        const val NAME_START = 5
        const val NAME_END = 44
        const val DOCUMENT_NUM_START = 44
        const val DOCUMENT_NUM_END = 53
        const val NATIONALITY_START = 54
        const val NATIONALITY_END = 57
        const val BIRTH_DATE_START = 57
        const val BIRTH_DATE_END = 63
        const val GENDER_POS = 64
        const val EXPIRATION_DATE_START = 65
        const val EXPIRATION_DATE_END = 71
        const val PERSONAL_NUM_START = 72
        const val PERSONAL_NUM_END = 83
    }

    /**
     * Offsets into three 30-character lines joined into 90 characters: the birth date at 30 to 35
     * opens the second line, and the name at 60 to 89 fills the whole third line.
     */
    private object Td1 {
        const val ID_TYPE_START = 0
        const val ID_TYPE_END = 1
        const val ISSUING_COUNTRY_START = 2
        const val ISSUING_COUNTRY_END = 5
        const val DOCUMENT_NUM_START = 5
        const val DOCUMENT_NUM_END = 14
        const val PERSONAL_NUM_START = 48
        const val PERSONAL_NUM_END = 58
        const val BIRTH_DATE_START = 30
        const val BIRTH_DATE_END = 36
        const val GENDER_POS = 37
        const val EXPIRATION_DATE_START = 38
        const val EXPIRATION_DATE_END = 44
        const val NATIONALITY_START = 45
        const val NATIONALITY_END = 48
        const val NAME_START = 60
        const val NAME_END = 90
    }

    /**
     * Offsets into two 36-character lines joined into 72 characters; no personal-number range is
     * defined, so parseTd2 has no fallback for the document number.
     */
    private object Td2 {
        const val ID_TYPE_START = 0
        const val ID_TYPE_END = 1
        const val ISSUING_COUNTRY_START = 2
        const val ISSUING_COUNTRY_END = 5
        const val NAME_START = 5
        const val NAME_END = 36
        const val DOCUMENT_NUM_START = 36
        const val DOCUMENT_NUM_END = 45
        const val NATIONALITY_START = 46
        const val NATIONALITY_END = 49
        const val BIRTH_DATE_START = 49
        const val BIRTH_DATE_END = 55
        const val GENDER_POS = 56
        const val EXPIRATION_DATE_START = 57
        const val EXPIRATION_DATE_END = 63
    }

    // Constantes específicas para PDF417 de cédula colombiana
    private object PdfId {
        /**
         * Offsets into one long string: the 58 to 80 range feeds firstSurname and the 81 to 103
         * range feeds secondSurname; extract clips ranges that run past the end of the string.
         */
        const val PERSONAL_NUM_START = 48
        const val PERSONAL_NUM_END = 58
        const val FAMILY_NAME_START = 81
        const val FAMILY_NAME_END = 104
        const val LAST_NAME_START = 58
        const val LAST_NAME_END = 81
        const val FIRST_NAME_START = 104
        const val FIRST_NAME_END = 127
        const val MIDDLE_NAME_START = 127
        const val MIDDLE_NAME_END = 150
        const val GENDER_POS = 151
        const val BIRTH_DATE_START = 152
        const val BIRTH_DATE_END = 160
    }

    // --- CONSTANTES DE LONGITUD PARA LOS CAMPOS FINALES ---
    const val MAX_LENGTH_FORMAT = 3         // PDF
    const val MAX_LENGTH_DOC_TYPE = 1       // C
    /**
     * Document numbers are cut to ten characters after extraction, also after the leading zeros
     * are stripped in parsePdfId.
     */
    const val MAX_LENGTH_DOC_NUMBER = 10
    const val MAX_LENGTH_BIRTH_DATE = 8      // AAAAMMDD
    const val MAX_LENGTH_GENDER = 1         // M
    const val MAX_LENGTH_COUNTRY = 3        // COL
    const val MAX_LENGTH_CITIZENSHIP = 3    // COL (o la que llegue)
    const val MAX_LENGTH_NAME = 23
    /**
     * This control character anywhere in the input sends it to parseDelimited, ahead of every
     * other layout test.
     */
    const val DELIMITER = '\u0003'

    /**
     * The order of checks decides the layout, because a string could meet more than one test; the
     * line-structure tests need the line breaks, so they run before those breaks are removed.
     */
    fun parse(rawBarcode: String): ParsedBarcodeData {

        if (rawBarcode.isBlank()) {
            return createEmptyData()
        }

        if (rawBarcode.contains(DELIMITER)) {
            val result = parseDelimited(rawBarcode)
            // getField has already cut the first field to three characters, so a first field of
            // "PDF417" becomes "PDF" and is accepted, while "MRZ" or "ABC" lead to an empty
            // result.
            val validFormats = listOf("PDF", "")
            if (result.barcodeFormat !in validFormats) {
                return createEmptyData()
            }
            return result
        }

        val cleanedBarcodeForConcat = rawBarcode.trim()
        // Lines are trimmed and empty ones dropped, so blank lines or trailing spaces do not
        // change the line count or line lengths checked below.
        val lines = cleanedBarcodeForConcat.lines().map { it.trim() }.filter { it.isNotEmpty() }

        when {
            // Two 44-character lines mean the passport layout, three 30-character lines TD1 and
            // two 36-character lines TD2; any other shape falls through to the single-string
            // checks.
            lines.size == 2 && lines[0].length == 44 && lines[1].length == 44 ->
                return parsePassport(lines.joinToString(""))
            lines.size == 3 && lines[0].length == 30 && lines[1].length == 30 && lines[2].length == 30 ->
                return parseTd1(lines.joinToString(""))
            lines.size == 2 && lines[0].length == 36 && lines[1].length == 36 ->
                return parseTd2(lines.joinToString(""))
        }

        // Only carriage returns and line feeds are removed, so inner spaces still count toward the
        // 88, 90 and 72 lengths tested below.
        val cleanedBarcode = cleanedBarcodeForConcat.replace("\r", "").replace("\n", "")

        when {
            // This test needs more than 151 characters, so any input it rejects that reaches the
            // length tests is shorter; the raw string is tested second because removing line
            // breaks and outer whitespace shifts every offset.
            isSpecialPdfId(cleanedBarcode) -> return parsePdfId(cleanedBarcode)
            isSpecialPdfId(rawBarcode) -> return parsePdfId(rawBarcode)
            cleanedBarcode.length == 88 -> return parsePassport(cleanedBarcode)
            cleanedBarcode.length == 90 -> return parseTd1(cleanedBarcode)
            cleanedBarcode.length == 72 -> return parseTd2(cleanedBarcode)
        }
        return createEmptyData()
    }

    /**
     * The layout is recognised only by an M or F, either case, at index 151; no other field is
     * examined.
     */
    private fun isSpecialPdfId(s: String): Boolean {
        return s.length > PdfId.GENDER_POS && (s.getOrNull(PdfId.GENDER_POS) in listOf('M', 'F', 'm', 'f'))
    }

    /**
     * Fields are read by position: 0 format, 1 document type, 2 number, 3 birth date, 4 gender, 5
     * issuing country, 6 citizenship, then first name, second name, first surname and second
     * surname; missing trailing fields become empty strings.
     */
    private fun parseDelimited(rawBarcode: String): ParsedBarcodeData {
        val fields = rawBarcode.split(DELIMITER)
        return ParsedBarcodeData(
            barcodeFormat = getField(fields, 0, MAX_LENGTH_FORMAT),
            documentType = getField(fields, 1, MAX_LENGTH_DOC_TYPE),
            documentNumber = getField(fields, 2, MAX_LENGTH_DOC_NUMBER),
            birthDate = formatBirthDate(getField(fields, 3, MAX_LENGTH_BIRTH_DATE)),
            gender = getField(fields, 4, MAX_LENGTH_GENDER),
            issuingCountry = getField(fields, 5, MAX_LENGTH_COUNTRY),
            citizenship = getField(fields, 6, MAX_LENGTH_CITIZENSHIP),
            firstName = getField(fields, 7, MAX_LENGTH_NAME),
            secondName = getField(fields, 8, MAX_LENGTH_NAME),
            firstSurname = getField(fields, 9, MAX_LENGTH_NAME),
            secondSurname = getField(fields, 10, MAX_LENGTH_NAME)
        )
    }
    /**
     * An index past the end of the split list gives an empty string rather than an exception.
     */
    private fun getField(fields: List<String>, index: Int, maxLength: Int): String {
        return fields.getOrNull(index)?.take(maxLength) ?: ""
    }

    private fun parsePassport(s: String): ParsedBarcodeData {
        val docType = extract(s, Passport.ID_TYPE_START, Passport.ID_TYPE_END).take(MAX_LENGTH_DOC_TYPE)
        var docNumber = extract(s, Passport.DOCUMENT_NUM_START, Passport.DOCUMENT_NUM_END)
        // extract stops at the first '<', so a number field that begins with filler reads as blank
        // and the personal-number range at 72 to 82 is used instead.
        if (docNumber.isBlank()) docNumber = extract(s, Passport.PERSONAL_NUM_START, Passport.PERSONAL_NUM_END)
        docNumber = docNumber.take(MAX_LENGTH_DOC_NUMBER)

        val country = extract(s, Passport.ISSUING_COUNTRY_START, Passport.ISSUING_COUNTRY_END).take(MAX_LENGTH_COUNTRY)
        val nationality = extract(s, Passport.NATIONALITY_START, Passport.NATIONALITY_END).take(MAX_LENGTH_COUNTRY)
        val birthDate = extract(s, Passport.BIRTH_DATE_START, Passport.BIRTH_DATE_END).take(MAX_LENGTH_BIRTH_DATE)
        val gender = extractGender(s, Passport.GENDER_POS)
        // The destructuring follows the ParsedNames property order: first surname, second surname,
        // first name, second name.
        val (surname, secondSurname, names, secondNames) = parseNames(s, Passport.NAME_START, Passport.NAME_END)

        return ParsedBarcodeData(
            barcodeFormat = "MRZ",
            documentType = docType.ifBlank { "" },
            documentNumber = docNumber,
            birthDate = formatBirthDate(birthDate),
            gender = gender,
            firstSurname = surname.take(MAX_LENGTH_NAME),
            secondSurname = secondSurname.take(MAX_LENGTH_NAME),
            firstName = names.take(MAX_LENGTH_NAME),
            secondName = secondNames.take(MAX_LENGTH_NAME),
            issuingCountry = country,
            citizenship = nationality
        )
    }

    /**
     * Works the same way as parsePassport, including the fallback to the personal-number range,
     * but with the TD1 offsets.
     */
    private fun parseTd1(s: String): ParsedBarcodeData {
        val docType = extract(s, Td1.ID_TYPE_START, Td1.ID_TYPE_END).take(MAX_LENGTH_DOC_TYPE)
        var docNumber = extract(s, Td1.DOCUMENT_NUM_START, Td1.DOCUMENT_NUM_END)
        if (docNumber.isBlank()) docNumber = extract(s, Td1.PERSONAL_NUM_START, Td1.PERSONAL_NUM_END)
        docNumber = docNumber.take(MAX_LENGTH_DOC_NUMBER)

        val country = extract(s, Td1.ISSUING_COUNTRY_START, Td1.ISSUING_COUNTRY_END).take(MAX_LENGTH_COUNTRY)
        val nationality = extract(s, Td1.NATIONALITY_START, Td1.NATIONALITY_END).take(MAX_LENGTH_COUNTRY)
        val birthDate = extract(s, Td1.BIRTH_DATE_START, Td1.BIRTH_DATE_END).take(MAX_LENGTH_BIRTH_DATE)
        val gender = extractGender(s, Td1.GENDER_POS)
        val (surname, secondSurname, names, secondNames) = parseNames(s, Td1.NAME_START, Td1.NAME_END)

        return ParsedBarcodeData(
            barcodeFormat = "MRZ",
            documentType = docType.ifBlank { "" },
            documentNumber = docNumber,
            birthDate = formatBirthDate(birthDate),
            gender = gender,
            firstSurname = surname.take(MAX_LENGTH_NAME),
            secondSurname = secondSurname.take(MAX_LENGTH_NAME),
            firstName = names.take(MAX_LENGTH_NAME),
            secondName = secondNames.take(MAX_LENGTH_NAME),
            issuingCountry = country,
            citizenship = nationality
        )
    }

    /**
     * Unlike the other two zone decoders, a blank document number stays blank here.
     */
    private fun parseTd2(s: String): ParsedBarcodeData {
        val docType = extract(s, Td2.ID_TYPE_START, Td2.ID_TYPE_END).take(MAX_LENGTH_DOC_TYPE)
        val docNumber = extract(s, Td2.DOCUMENT_NUM_START, Td2.DOCUMENT_NUM_END).take(MAX_LENGTH_DOC_NUMBER)
        val country = extract(s, Td2.ISSUING_COUNTRY_START, Td2.ISSUING_COUNTRY_END).take(MAX_LENGTH_COUNTRY)
        val nationality = extract(s, Td2.NATIONALITY_START, Td2.NATIONALITY_END).take(MAX_LENGTH_COUNTRY)
        val birthDate = extract(s, Td2.BIRTH_DATE_START, Td2.BIRTH_DATE_END).take(MAX_LENGTH_BIRTH_DATE)
        val gender = extractGender(s, Td2.GENDER_POS)
        val (surname, secondSurname, names, secondNames) = parseNames(s, Td2.NAME_START, Td2.NAME_END)

        return ParsedBarcodeData(
            barcodeFormat = "MRZ",
            documentType = docType.ifBlank { "" },
            documentNumber = docNumber,
            birthDate = formatBirthDate(birthDate),
            gender = gender,
            firstSurname = surname.take(MAX_LENGTH_NAME),
            secondSurname = secondSurname.take(MAX_LENGTH_NAME),
            firstName = names.take(MAX_LENGTH_NAME),
            secondName = secondNames.take(MAX_LENGTH_NAME),
            issuingCountry = country,
            citizenship = nationality
        )
    }

    private fun parsePdfId(s: String): ParsedBarcodeData {
        // skipZeros drops leading zeros and spaces, so a number field holding "0001234567" gives
        // "1234567".
        val docNumber = extract(s, PdfId.PERSONAL_NUM_START, PdfId.PERSONAL_NUM_END, skipZeros = true).take(MAX_LENGTH_DOC_NUMBER)
        val firstName = extract(s, PdfId.FIRST_NAME_START, PdfId.FIRST_NAME_END).take(MAX_LENGTH_NAME)
        val secondName = extract(s, PdfId.MIDDLE_NAME_START, PdfId.MIDDLE_NAME_END).take(MAX_LENGTH_NAME)
        val firstSurname = extract(s, PdfId.LAST_NAME_START, PdfId.LAST_NAME_END).take(MAX_LENGTH_NAME)
        val secondSurname = extract(s, PdfId.FAMILY_NAME_START, PdfId.FAMILY_NAME_END).take(MAX_LENGTH_NAME)
        val birthDate = extract(s, PdfId.BIRTH_DATE_START, PdfId.BIRTH_DATE_END).take(MAX_LENGTH_BIRTH_DATE)
        val gender = extractGender(s, PdfId.GENDER_POS)

        return ParsedBarcodeData(
            barcodeFormat = "PDF",
            documentType = "",
            gender = gender,
            documentNumber = docNumber,
            firstName = firstName,
            secondName = secondName,
            firstSurname = firstSurname,
            secondSurname = secondSurname,
            birthDate = formatBirthDate(birthDate),
            issuingCountry = "COL", // Se asume Colombia para este tipo de PDF 417
            citizenship = "COL"
        )
    }

    /**
     * An index past the end of the string, or any character other than M or F, gives an empty
     * string; a lowercase letter is returned upper-cased.
     */
    private fun extractGender(s: String, pos: Int): String {
        val char = s.getOrNull(pos) ?: return ""
        return if (char in listOf('F', 'M', 'f', 'm')) char.uppercase() else ""
    }

    /**
     * Formatea la fecha de nacimiento a DD/MM/AA.
     * Maneja:
     * 1. Formato YYMMDD (ej: 010203) -> 03/02/01
     * 2. Formato YYYYMMDD (ej: 19800529) -> 29/05/80
     * 3. Formato con barra "/" (ej: 29/05/1980) -> Se deja como está.
     */
    private fun formatBirthDate(rawDate: String): String {
        // 1. Limpiamos espacios en blanco al inicio y al final
        val trimmed = rawDate.trim()

        // 2. Si ya tiene barras, se deja como está
        if (trimmed.contains("/")) {
            return trimmed
        }

        // 3. Caso: Fecha numérica compacta (sin separadores) -> DD/MM/AA
        if (trimmed.length == 6) {
            // YYMMDD (ej: 880115) -> 15/01/88
            val yy = trimmed.substring(0, 2)
            // The six-digit case assumes year, month, day order: "880115" gives "15/01/88"; the
            // digits are not checked to be numeric or in range.
            val mm = trimmed.substring(2, 4)
            val dd = trimmed.substring(4, 6)
            return "$dd/$mm/$yy"
        }

        // The century digits are dropped, so "19880115" and "20880115" both give "15/01/88"; a
        // string of any length other than six or eight comes back trimmed but unchanged.
        if (trimmed.length == 8) {
            // YYYYMMDD (ej: 19880115) -> 15/01/88
            val yy = trimmed.substring(2, 4)
            val mm = trimmed.substring(4, 6)
            val dd = trimmed.substring(6, 8)
            return "$dd/$mm/$yy"
        }

        // 4. Si nada coincide, devolvemos la fecha tal cual vino
        return trimmed
    }

    /**
     * Returns an empty string when start is past the end or the range is empty, and clips end to
     * the string length.
     */
    private fun extract(s: String, start: Int, end: Int, skipZeros: Boolean = false): String {
        if (start >= s.length || start >= end) return ""
        val realEnd = minOf(end, s.length)
        return buildString {
            var hasStarted = !skipZeros
            for (i in start until realEnd) {
                val char = s[i]
                // A NUL or '<' ends the field, so machine-readable-zone filler and zero padding do
                // not enter the value; with skipZeros, "00 12<<" gives "12".
                if (char == '\u0000' || char == CHAR_LESS_THAN) break
                if (skipZeros && !hasStarted) {
                    if (char != CHAR_ZERO && char != ' ') {
                        hasStarted = true
                        append(char)
                    }
                } else {
                    append(char)
                }
            }
        }.trim()
    }

    /**
     * Property order matters because callers destructure this class by position.
     */
    private data class ParsedNames(
        val firstSurname: String,
        val secondSurname: String,
        val firstName: String,
        val secondName: String
    )

    /**
     * The name slice is split once at the first "<<" into the surname part and the given-name
     * part; for "DOE<ROE<<ANNA<MARIA" that gives surnames DOE and ROE and given names ANNA and
     * MARIA, and any third token in either part is dropped.
     */
    private fun parseNames(s: String, nameStart: Int, nameEnd: Int): ParsedNames {
        if (nameStart >= s.length || nameStart >= nameEnd) return ParsedNames("", "", "", "")
        val realEnd = minOf(nameEnd, s.length)
        val raw = s.substring(nameStart, realEnd)

        /**
         * If the slice has no "<<", the whole slice is treated as surnames and both given names
         * stay empty.
         */
        val (lastPart, firstPart) = raw.split("<<", limit = 2).let {
            Pair(it.getOrNull(0) ?: "", it.getOrNull(1) ?: "")
        }
        val surnames = lastPart.splitByLt()
        val first = surnames.getOrNull(0) ?: ""
        val last = surnames.getOrNull(1) ?: ""
        val names = firstPart.splitByLt()

        return ParsedNames(
            firstSurname = first,
            secondSurname = last,
            firstName = names.getOrNull(0) ?: "",
            secondName = names.getOrNull(1) ?: ""
        )
    }

    /**
     * Blank pieces are removed, so runs of '<' padding never produce empty name tokens.
     */
    private fun String.splitByLt(): List<String> = split(CHAR_LESS_THAN).filter { it.isNotBlank() }

    /**
     * Builds ParsedBarcodeData with its default arguments only; parse returns this for blank
     * input, a rejected delimited format or an unmatched layout.
     */
    private fun createEmptyData() =
        ParsedBarcodeData()
}
