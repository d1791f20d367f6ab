/*
 * Short toasts plus time and date reformatting; each String extension forwards to its plain
 * function, and the JvmName renames stop each pair from clashing as one static method on the JVM.
 */
package com.quavizo.lehihi.union

import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun toast(msg: String) {
    Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("toastText")
fun String.toast() = toast(this)

/**
 * 时间戳（秒）转时间字符串；不是数字时原样返回
 */
fun toTimeStr(s: String, pattern: String): String {
    // Seconds become milliseconds for Date, e.g. " 60 " trims to 60 and gives Date(60000); text
    // that is not a number comes back untouched.
    val seconds = s.trim().toLongOrNull() ?: return s
    return SimpleDateFormat(pattern, Locale.CHINA).format(Date(seconds * 1000))
}

@JvmName("timeStrOf")
fun String.toTimeStr(pattern: String): String = toTimeStr(this, pattern)

/**
 * 取日期字符串中的年、月、日（"2018年01月22日"、"2018-1-1"、"2018.01.22" 均可）
 */
private fun ymd(s: String): List<Int>? {
    // Splitting on runs of non-digits turns "2018年01月22日" into [2018, 1, 22], and the filter drops
    // the empty piece a leading non-digit leaves. Fewer than three numbers returns null, so the
    // caller keeps the input. A digit run too long for Int makes toInt throw.
    val parts = s.split(Regex("\\D+")).filter { it.isNotEmpty() }.map { it.toInt() }
    return if (parts.size >= 3) parts.subList(0, 3) else null
}

private fun formatYmd(s: String, format: String): String {
    val d = ymd(s) ?: return s
    return String.format(Locale.CHINA, format, d[0], d[1], d[2])
}

/**
 * 接口时间格式 yyyy-MM-dd
 */
fun String.toApiTimeStr(): String = formatYmd(this, "%04d-%02d-%02d")

/**
 * 显示时间格式 yyyy年MM月dd日
 */
fun String.toLocaleTimeStr(): String = formatYmd(this, "%04d年%02d月%02d日")

/**
 * 时间选择器的 yyyy年MM月dd日 转为 yyyy.MM.dd
 */
fun convertTimeStr(s: String): String = formatYmd(s, "%04d.%02d.%02d")

/**
 * Strings of four characters or fewer come back unchanged.
 */
fun getLastFour(s: String): String = if (s.length > 4) s.substring(s.length - 4) else s
