/*
 * Builds English, Bangla and Hijri date lines from one Calendar. bangla counts days from the
 * latest 14 April and splits them into fixed month lengths, while hijri hands the conversion to
 * ICU's Umm al-Qura calendar. The *Line functions combine these triples with the name tables and
 * digits(). There is no mutable state.
 */
package com.example.work

import android.icu.util.IslamicCalendar
import java.util.Calendar

/**
 * Offline date conversions:
 *   - Bangla calendar via arithmetic rules
 *   - Hijri via android.icu.util.IslamicCalendar (Umm al-Qura)
 */
object MultiCalendar {

    private val bnDigits = "০১২৩৪৫৬৭৮৯".toCharArray()
    private val arDigits = "٠١٢٣٤٥٦٧٨٩".toCharArray()

    /**
     * Only ASCII 0–9 are replaced, each by the character at the same index in the table; any other
     * lang returns s unchanged.
     */
    fun digits(s: String, lang: String): String = when (lang) {
        "bn" -> s.map { c -> if (c in '0'..'9') bnDigits[c - '0'] else c }.joinToString("")
        "ar" -> s.map { c -> if (c in '0'..'9') arDigits[c - '0'] else c }.joinToString("")
        else -> s
    }

    private val bnMonths = listOf(
        "বৈশাখ", "জ্যৈষ্ঠ", "আষাঢ়", "শ্রাবণ", "ভাদ্র", "আশ্বিন",
        "কার্তিক", "অগ্রহায়ণ", "পৌষ", "মাঘ", "ফাল্গুন", "চৈত্র"
    )
    private val bnWeek = listOf(
        "রবিবার", "সোমবার", "মঙ্গলবার", "বুধবার",
        "বৃহস্পতিবার", "শুক্রবার", "শনিবার"
    )
    private val arMonths = listOf(
        "محرم", "صفر", "ربيع الأول", "ربيع الآخر", "جمادى الأولى", "جمادى الآخرة",
        "رجب", "شعبان", "رمضان", "شوال", "ذو القعدة", "ذو الحجة"
    )
    private val enMonths = listOf(
        "January", "February", "March", "April", "May", "June", "July",
        "August", "September", "October", "November", "December"
    )
    private val enWeek = listOf(
        "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"
    )

    private fun isLeap(y: Int): Boolean = y % 4 == 0 && (y % 100 != 0 || y % 400 == 0)

    /** Returns Triple(day, zeroBasedMonth, year) in Bangla calendar. */
    fun bangla(now: Calendar): Triple<Int, Int, Int> {
        // clear() zeroes the time fields on both calendars, so their difference below is a whole
        // number of days; month index 3 is April.
        val newYear = Calendar.getInstance().apply { clear(); set(now.get(Calendar.YEAR), 3, 14) }
        val today = Calendar.getInstance().apply {
            clear(); set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
        }
        // Before 14 April, the Bangla year started on 14 April of the previous Gregorian year.
        if (today.before(newYear)) newYear.set(Calendar.YEAR, now.get(Calendar.YEAR) - 1)
        val bnYear = newYear.get(Calendar.YEAR)
        val days = ((today.timeInMillis - newYear.timeInMillis) / (86400L * 1000)).toInt()
        // Index 10 has 30 days when the Gregorian year after bnYear is a leap year, otherwise 29.
        val lens = intArrayOf(31, 31, 31, 31, 31, 31, 30, 30, 30, 30, if (isLeap(bnYear + 1)) 30 else 29, 30)
        var remaining = days
        var m = 0
        // m is capped at 11, so the last month absorbs any excess. Example: 20 May is 36 days
        // after 14 April; subtracting 31 leaves 5 in month 1, giving day 6.
        while (m < 11 && remaining >= lens[m]) { remaining -= lens[m]; m++ }
        // For example, 2024 gives 1431.
        return Triple(remaining + 1, m, bnYear - 593)
    }

    /** Returns Triple(day, zeroBasedMonth, year) in Hijri, with optional day adjustment. */
    fun hijri(now: Calendar, adjustDays: Int): Triple<Int, Int, Int> {
        val h = IslamicCalendar().apply {
            setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA)
        }
        // Whole days are added to the instant before conversion, so a positive adjustDays moves
        // the result later.
        h.timeInMillis = now.timeInMillis + adjustDays.toLong() * 86400L * 1000
        return Triple(h.get(Calendar.DAY_OF_MONTH), h.get(Calendar.MONTH), h.get(Calendar.YEAR))
    }

    fun englishLine(now: Calendar): String {
        val dow = enWeek[now.get(Calendar.DAY_OF_WEEK) - 1]
        return "$dow, ${now.get(Calendar.DAY_OF_MONTH)} ${enMonths[now.get(Calendar.MONTH)]} ${now.get(Calendar.YEAR)}"
    }

    fun banglaLine(now: Calendar): String {
        val (d, m, y) = bangla(now)
        val dow = bnWeek[now.get(Calendar.DAY_OF_WEEK) - 1]
        return "$dow, ${digits(d.toString(), "bn")} ${bnMonths[m]} ${digits(y.toString(), "bn")}"
    }

    fun hijriLine(now: Calendar, adjust: Int): String {
        val (d, m, y) = hijri(now, adjust)
        return "${digits(d.toString(), "ar")} ${arMonths[m]} ${digits(y.toString(), "ar")} هـ"
    }
}
