package com.example.nlsaccess.scanner

/**
 * All fields default to empty strings, so a default instance gives isLegacyPdfOrMrz false. Any MRZ
 * gives true, while PDF also needs document type L or C, or issuing country COL.
 */
data class ParsedBarcodeData(
    val barcodeFormat: String = "",      // PDF, MRZ, etc...

    val documentType: String = "",
    val documentNumber: String = "",
    val birthDate: String = "",
    val gender: String = "",
    val issuingCountry: String = "",
    val citizenship: String = "",
    val firstName: String = "",
    val secondName: String = "",
    val firstSurname: String = "",
    val secondSurname: String = "",

    ) {
    //Indica si se leyó un PDF417 que pueda provenir de una Cédula Antigua, o una MRZ
    val isLegacyPdfOrMrz: Boolean
        get() = (
                ((documentType == "L" ||
                        documentType == "C" ||
                        (issuingCountry == "COL")) &&
                        barcodeFormat == "PDF")
                        || barcodeFormat == "MRZ"
                )
}
