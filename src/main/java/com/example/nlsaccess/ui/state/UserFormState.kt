/*
 * Holds the string fields of the user data form, filled either from a scanned barcode or from a
 * saved UserEntry. fromParsedData uppercases the scanned values and stamps the read time.
 * fromUserEntry reloads a saved record and rebuilds barcodeFormat from documentType. isValid
 * decides whether the form can be accepted, and toUserEntry converts it back, filling any blank
 * time fields at that moment.
 */
package com.example.nlsaccess.ui.state

import com.example.nlsaccess.data.UserEntry
import com.example.nlsaccess.scanner.BarcodeParser
import com.example.nlsaccess.scanner.ParsedBarcodeData
import com.example.nlsaccess.util.TimeZoneUtils

/**
 * Estado do formulário de entrada/edição de dados do usuário
 * 
 * Representa o estado atual do formulário de cadastro ou edição
 */
data class UserFormState(
    val barcodeFormat: String = "",
    val documentType: String = "",
    val documentNumber: String = "",
    val birthDate: String = "",
    val firstName: String = "",
    val secondName: String = "",
    val firstSurname: String = "",
    val secondSurname: String = "",
    val gender: String = "",
    val issuingCountry: String = "",
    val citizenship: String = "",
    val timeZone: String = "",
    val readDate: String = "",
    val readTime: String = ""
) {
    
    /**
     * Eight fields must be non-blank, so a value of only spaces fails. secondName and
     * secondSurname may be empty but still have length limits. timeZone, readDate and readTime are
     * not checked, because toUserEntry fills them when blank.
     */
    val isValid: Boolean
        get() = documentType.isNotBlank() && 
                documentNumber.isNotBlank() && 
                birthDate.isNotBlank() && 
                firstName.isNotBlank() && 
                firstSurname.isNotBlank() &&
                gender.isNotBlank() &&
                issuingCountry.isNotBlank() &&
                citizenship.isNotBlank() &&
                documentType.length <= BarcodeParser.MAX_LENGTH_DOC_TYPE &&
                documentNumber.length <= BarcodeParser.MAX_LENGTH_DOC_NUMBER &&
                birthDate.length <= BarcodeParser.MAX_LENGTH_BIRTH_DATE &&
                firstName.length <= BarcodeParser.MAX_LENGTH_NAME &&
                secondName.length <= BarcodeParser.MAX_LENGTH_NAME &&
                firstSurname.length <= BarcodeParser.MAX_LENGTH_NAME &&
                secondSurname.length <= BarcodeParser.MAX_LENGTH_NAME &&
                gender.length <= BarcodeParser.MAX_LENGTH_GENDER &&
                issuingCountry.length <= BarcodeParser.MAX_LENGTH_COUNTRY &&
                citizenship.length <= BarcodeParser.MAX_LENGTH_CITIZENSHIP
    
    /**
     * Converte o estado do formulário para UserEntry
     */
    fun toUserEntry(timestamp: Long = System.currentTimeMillis()): UserEntry {
        // Blank time fields get the current local values when this is called, so they record the
        // save moment, not when the form was opened. The timestamp default is also taken at call
        // time.
        return UserEntry(
            documentType = documentType,
            documentNumber = documentNumber,
            birthDate = birthDate,
            firstName = firstName,
            secondName = secondName,
            firstSurname = firstSurname,
            secondSurname = secondSurname,
            gender = gender,
            issuingCountry = issuingCountry,
            citizenship = citizenship,
            timeZone = timeZone.ifBlank { TimeZoneUtils.getTimeZoneMnemonic() },
            readDate = readDate.ifBlank { TimeZoneUtils.getCurrentLocalDateFormatted() },
            readTime = readTime.ifBlank { TimeZoneUtils.getCurrentLocalTimeFormatted() },
            timestamp = timestamp
        )
    }
    
    val formTitle: String
        get() = when {
            // This branch is checked first, so documentType "L" gives the legacy title even when
            // barcodeFormat is "MRZ" or "M". Comparisons are case-sensitive: "pdf" reaches the
            // else branch unless it was uppercased by fromParsedData.
            barcodeFormat == "PDF" || documentType == "L" -> "ID legado - PDF417"
            barcodeFormat == "MRZ" -> "New ID - MRZ"
            // Any other combination, including an empty barcodeFormat with a documentType other
            // than "L", yields an empty title.
            barcodeFormat == "M" -> "Manual Entry"
            else -> ""
        }

    /**
     * Factory functions that build the form from a parse result or from a stored entry.
     */
    companion object {
        /**
         * Cria um UserFormState a partir de um ParsedBarcodeData
         */
        fun fromParsedData(
            data: ParsedBarcodeData,
            timeZone: String = TimeZoneUtils.getTimeZoneMnemonic(),
            readDate: String = TimeZoneUtils.getCurrentLocalDateFormatted(),
            readTime: String = TimeZoneUtils.getCurrentLocalTimeFormatted()
        ): UserFormState {
            // Every text field except birthDate is uppercased. The time defaults are evaluated on
            // each call, so they capture the moment of the read.
            return UserFormState(
                barcodeFormat = data.barcodeFormat.uppercase(),
                documentType = data.documentType.uppercase(),
                documentNumber = data.documentNumber.uppercase(),
                birthDate = data.birthDate,
                firstName = data.firstName.uppercase(),
                secondName = data.secondName.uppercase(),
                firstSurname = data.firstSurname.uppercase(),
                secondSurname = data.secondSurname.uppercase(),
                gender = data.gender.uppercase(),
                issuingCountry = data.issuingCountry.uppercase(),
                citizenship = data.citizenship.uppercase(),
                timeZone = timeZone,
                readDate = readDate,
                readTime = readTime
            )
        }
        
        /**
         * Cria um UserFormState a partir de um UserEntry
         */
        fun fromUserEntry(entry: UserEntry): UserFormState {
            // toUserEntry passes no barcodeFormat, so it is derived here. "L" maps to "PDF" and
            // anything else to "MRZ". A manual entry ("M") therefore reopens titled "New ID -
            // MRZ".
            val format = if (entry.documentType == "L") "PDF" else "MRZ"

            // Values are copied as stored, without uppercasing. Saved time fields are kept, so a
            // later toUserEntry replaces them only if they are blank.
            return UserFormState(
                barcodeFormat = format,
                documentType = entry.documentType,
                documentNumber = entry.documentNumber,
                birthDate = entry.birthDate,
                firstName = entry.firstName,
                secondName = entry.secondName,
                firstSurname = entry.firstSurname,
                secondSurname = entry.secondSurname,
                gender = entry.gender,
                issuingCountry = entry.issuingCountry,
                citizenship = entry.citizenship,
                timeZone = entry.timeZone,
                readDate = entry.readDate,
                readTime = entry.readTime
            )
        }
    }
}
