/*
 * Sets and reports the process time zone, and formats or parses timestamps in it. setupTimeZone
 * changes the default zone, and every later getter and the entry parser then read that default.
 * Each formatter tries java.time first and falls back to the older Date/SimpleDateFormat classes
 * on any throwable.
 */
package com.example.nlsaccess.util

import android.app.AlarmManager
import android.content.Context
import com.example.nlsaccess.data.UserEntry
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeZoneUtils {
    /**
     * Declared before the constant it reads; this works because a const val is inlined at compile
     * time.
     */
    val EASTERN_TIME_ZONE: TimeZone = TimeZone.getTimeZone(EASTERN_TIME_ZONE_ID)
    const val EASTERN_TIME_ZONE_ID = "America/New_York"
    /**
     * TimeZone.setDefault changes the zone for the whole process, so every later default-zone
     * formatting call uses it.
     */
    fun setProgramTimeZone(timeZoneId: String = EASTERN_TIME_ZONE_ID) { TimeZone.setDefault(TimeZone.getTimeZone(timeZoneId)) }
    /**
     * A null context only sets the process zone; setting the system zone can fail without
     * permission, and that failure is swallowed.
     */
    fun setupTimeZone(context: Context? = null, timeZoneId: String = EASTERN_TIME_ZONE_ID) { setProgramTimeZone(timeZoneId);try{(context?.getSystemService(Context.ALARM_SERVICE)as?AlarmManager)?.setTimeZone(timeZoneId)}catch(e:Throwable){} }
    /**
     * Gives the short US-English name, such as "EST" or "EDT" depending on daylight time; a blank
     * or slash-containing result falls back to the ZoneId short name.
     */
    fun getTimeZoneMnemonic(): String { return try{val zone=TimeZone.getDefault();zone.getDisplayName(zone.inDaylightTime(Date()),TimeZone.SHORT,Locale.US).takeIf{it.isNotBlank()&&!it.contains("/")}?:ZoneId.systemDefault().getDisplayName(TextStyle.SHORT,Locale.US)}catch(e:Throwable){val zone=TimeZone.getDefault();zone.getDisplayName(zone.inDaylightTime(Date()),TimeZone.SHORT,Locale.US)} }
    /**
     * Shows the zone id with its short name in parentheses, for example "America/New_York (ET)";
     * only the id is shown when the name is blank or equals the id.
     */
    fun getTimeZoneFormatted(): String { return try{val id=ZoneId.systemDefault();val offset=id.getDisplayName(TextStyle.SHORT,Locale.getDefault());val idText=id.id;if(offset.isNotBlank()&&!offset.equals(idText,ignoreCase=true))"$idText ($offset)" else idText}catch(e:Throwable){val zone=TimeZone.getDefault();val offset=zone.getDisplayName(zone.inDaylightTime(Date()),TimeZone.SHORT,Locale.getDefault());val idText=zone.id;if(offset.isNotBlank()&&!offset.equals(idText,ignoreCase=true))"$idText ($offset)" else idText} }
    /**
     * The year has two digits and the day comes before the month.
     */
    fun getCurrentLocalDateFormatted(): String { return try{ZonedDateTime.now(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("dd/MM/yy"))}catch(e:Throwable){SimpleDateFormat("dd/MM/yy",Locale.getDefault()).apply{timeZone=TimeZone.getDefault()}.format(Date())} }
    fun getCurrentLocalTimeFormatted(): String { return try{ZonedDateTime.now(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm:ss"))}catch(e:Throwable){SimpleDateFormat("HH:mm:ss",Locale.getDefault()).apply{timeZone=TimeZone.getDefault()}.format(Date())} }
    /**
     * A stored positive timestamp wins; otherwise readDate and readTime are joined and parsed in
     * the default zone, so changing the zone shifts the result, and blank or unparseable text
     * gives 0.
     */
    fun getEntryTimestampMillis(entry: UserEntry): Long { if(entry.timestamp>0L)return entry.timestamp;if(entry.readDate.isBlank()||entry.readTime.isBlank())return 0L;return try{SimpleDateFormat("dd/MM/yy HH:mm:ss",Locale.getDefault()).apply{timeZone=TimeZone.getDefault()}.parse("${entry.readDate} ${entry.readTime}")?.time?:0L}catch(e:Throwable){0L} } }
