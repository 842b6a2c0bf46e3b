/*
 * Defines one user_entries row; every field is non-null text except the integer id and timestamp.
 */
package com.example.nlsaccess.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id 0 lets Room assign one; timestamp defaults to construction time and is the DAO's sort
 * key.
 */
@Entity(tableName = "user_entries")
data class UserEntry(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    val documentType: String,
    val documentNumber: String,
    val birthDate: String,
    val firstName: String,
    val secondName: String,
    val firstSurname: String,
    val secondSurname: String,
    val gender: String,
    val issuingCountry: String,
    val citizenship: String,
    val timeZone: String = "",
    val readDate: String = "",
    val readTime: String = "",
    val timestamp: Long = System.currentTimeMillis()
)
