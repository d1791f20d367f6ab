/*
 * Builds date strings and ranges from the device clock with Calendar arithmetic and
 * SimpleDateFormat, mostly in a Chinese year-month-day pattern. The interval methods format a
 * begin date and an end date separately and pass both to removeTheSameYear, which drops the
 * repeated year from the end. The three-month methods build unpadded dash or dot strings and check
 * minYear before reaching into the previous year. Every method reads the clock itself, so no state
 * is shared between calls.
 */
package com.quavizo.lehihi.union.utils

import com.quavizo.lehihi.union.constant.DateConstant

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {


    /**
     * 获取近30天日期
     */
    fun getLast30Days(isStart: Boolean = true, startTime: String = "2018年1月22日"): List<String>? {

        val date = Date()
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE)

        val c = Calendar.getInstance()
        val list = ArrayList<String>()
        var days = 0
        // Without isStart, days is the number of whole days from startTime at midnight to now,
        // truncated. startTime must match the pattern, or parse throws. For startTime 22 January
        // 2018 and a now of 25 January 10:00, days is 3, which gives four dates.
        if (!isStart) {
            val date2 = sdf.parse(startTime)
            days = ((date.time - date2.time) / 1000 / 60 / 60 / 24).toInt()
        }
        if (isStart) {
            // With isStart, a count of 29 yields 30 dates ending today.
            days = 29
        }

        // Counting down to 0 lists the dates oldest first. Dates before 2018 are skipped, so the
        // list can hold fewer than days + 1 entries.
        while (days >= 0) {
            c.time = date
            c.add(Calendar.DATE, -days)
            if (c.get(Calendar.YEAR) >= 2018) {
                list.add(sdf.format(c.time))
            }

            days--
        }
        return list
    }

    /**
     * 近三个月，isStart 为 true 时返回起始月的第一天，否则返回结束日期
     */
    fun getLastThirdMonthDate(isStart: Boolean = true): String {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so one is added: in May (5) month - 2 gives 3, the month before last.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // In January and February 2018 this returns "-1" instead of a date.
        if (year == 2018 && month <= 2) {
            return "-1"
        }
        // Results are unpadded: in May 2020 the start is "2020-3-1". The end keeps that month and
        // takes its day from a DateConstant table picked by isNormalYear, at the index of the
        // result month minus one.
        return if (isStart) {
            if (month >= 3) {
                (year.toString() + "-" + (month - 2) + "-1")
            } else {
                // In January and February the start wraps to the previous year: January (1) gives
                // month 11.
                if (year - 1 >= minYear) (year - 1).toString() + "-" + (month + 10) + "-1" else "2018-1-1"
            }
        } else {
            if (month >= 3) {
                if (DateConstant.isNormalYear(year))
                    (year.toString() + "-" + (month - 2) + "-" + DateConstant.array_data_normal_year[month - 3])
                else
                    (year.toString() + "-" + (month - 2) + "-" + DateConstant.array_data_special_year[month - 3])
            } else {
                // Here the index month + 9 is again the result month minus one. The year check
                // uses year - 1 because the end falls in the previous year.
                if (year - 1 >= minYear) {
                    if (DateConstant.isNormalYear(year - 1))
                        ((year - 1).toString() + "-" + (month + 10) + "-" + DateConstant.array_data_normal_year[month + 9])
                    else
                        ((year - 1).toString() + "-" + (month + 10) + "-" + DateConstant.array_data_special_year[month + 9])
                } else {
                    "2018-1-$day"
                }
            }
        }
    }

    fun getLastThirdMonthDateStart(): String {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        // Dot-separated. Until March 2018 the start stays at 2018.1.1.
        if (year == 2018 && month <= 3) {
            return "2018.1.1"
        }
        // In March 2019 this gives "2019.1.1", and in January 2020 it gives "2019.11.1".
        return if (month >= 3) {
            (year.toString() + "." + (month - 2) + ".1")
        } else {
            if (year - 1 >= minYear) (year - 1).toString() + "." + (month + 10) + ".1" else "2018.1.1"
        }
    }

    /**
     * 获取上周的周一到周日日期
     */
    fun getLastWeekInterval(): String {
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        // 得到这周是周几
        val day_of_week = (calendar1.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
        // Monday maps to 1 and Sunday to 7 here. On a Wednesday (3) the begin offset is -9 and the
        // end offset is -3, giving the previous Monday to Sunday; on a Sunday they are -13 and -7.
        val last_day_of_begin = 1 - day_of_week
        val last_day_of_end = 7 - day_of_week

        calendar1.add(Calendar.DATE, last_day_of_begin - 7)
        calendar2.add(Calendar.DATE, last_day_of_end - 7)

        val lastBeginDate = sdf.format(calendar1.time)
        val lastEndDate = sdf.format(calendar2.time)

        return removeTheSameYear(lastBeginDate, lastEndDate)

    }

    /**
     * 获取上个月的达到时间段
     */
    fun getLastMonthInterval(): String {
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        // On 31 March, adding -1 month clamps the date to the end of February before the day is
        // set to 1, which gives 1 February.
        calendar1.add(Calendar.MONTH, -1)
        calendar1.set(Calendar.DATE, 1)//设置为1号,即上个月第一天
        calendar2.add(Calendar.MONTH, 0)
        calendar2.set(Calendar.DATE, 0)//设置为0号,即上个月最后一天
        val lastBeginDate = sdf.format(calendar1.time)
        val lastEndDate = sdf.format(calendar2.time)

        return removeTheSameYear(lastBeginDate, lastEndDate)
    }

    /**
     * 获取本周的周一到今天的 时间间隔
     */
    fun getThisWeekInterval(): String {
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        cal.time = Date()
        cal.add(Calendar.DATE, -1)
        // Which Monday this picks depends on the default Calendar's first day of week and on the
        // date having been stepped back one day.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val monday = sdf.format(cal.time)

        val thisDay = sdf.format(Date())

        return removeTheSameYear(monday, thisDay)

    }

    fun getToday(): String {
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        return sdf.format(Date())
    }

    /**
     * Both inputs must begin with a four-digit year plus one separator character, and shorter
     * strings make substring throw. "2020年03月02日" and "2020年03月08日" give "2020年03月02日 至 03月08日".
     */
    fun removeTheSameYear(str1: String, str2: String): String {

        val str1Year = str1.substring(0, 4)
        val str2Year = str2.substring(0, 4)

        if (str1Year == str2Year) {
            return str1 + " 至 " + str2.substring(5)
        } else {
            return str1 + " 至 " + str2
        }

    }

    fun getYesterday(): String {
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        cal.time = Date()
        cal.add(Calendar.DATE, -1)
        return sdf.format(cal.time)

    }

    /**
     * 获取本月的开始到今天的 时间间隔
     */
    fun getThisMonthInterval(): String {
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        cal.time = Date()
        cal.add(Calendar.MONTH, 0)
        cal.set(Calendar.DATE, 1)
        val firstDay = sdf.format(cal.time)

        val thisDay = sdf.format(Date())

        return removeTheSameYear(firstDay, thisDay)

    }

    /**
     * begintime is decimal seconds, while the clock gives milliseconds. Both become whole days
     * since the epoch, so days split at UTC midnight. Non-numeric input throws
     * NumberFormatException.
     */
    fun isToday(begintime: String): Boolean {
        val nowTime = begintime.toLong() / 60 / 60 / 24
        val today = System.currentTimeMillis() / 1000 / 60 / 60 / 24
        return nowTime == today
    }

    fun getNow(): String {
        // This uses the same dot layout as getLastThirdMonthDateStart, but the month and day are
        // zero-padded.
        val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        return sdf.format(Date())
    }

    /**
     * Earliest year that the three-month methods will reach back to across a year boundary.
     */
    val minYear = 2018
    val minMonth = 1
    val minDay = 1
    val saveMonth = 3
}
