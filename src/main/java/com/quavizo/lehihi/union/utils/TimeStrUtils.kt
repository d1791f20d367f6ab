package com.quavizo.lehihi.union.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间转换工具
 */
object TimeStrUtils {
    val pattern1 = "yyyy-MM-dd"
    val pattern2 = "yyyy-MM-dd HH:mm:ss"
    val pattern3 = "yyyy年MM月dd日"
    val pattern4 = "yyyy年MM月dd日 HH:mm:ss"
    val pattern5 = "HH:mm:ss"
    val pattern6 = "yyyy-MM-dd\nHH:mm:ss"
    val pattern7 = "MM-dd HH:mm"
    val pattern8 = "MM"
    /**
     * 时间戳转时间
     * @param type 1:pattern1 2:pattern2 3:pattern3 4:pattern4 5:pattern5
     */
    fun convert(
        millis: Long,
        type: Int = 1
    ): String {
        // millis is in milliseconds since the epoch, formatted in the device's default time zone.
        val date = Date(millis)
        val format = SimpleDateFormat(
            when(type){
                1->pattern1
                2->pattern2
                3->pattern3
                4->pattern4
                5->pattern5
                6->pattern6
                7->pattern7
                8->pattern8
                else->pattern1
            }
            , Locale.CHINA)
        return format.format(date)
    }



}
