/*
 * Month lengths for both kinds of year; isNormalYear picks which array applies.
 */
package com.quavizo.lehihi.union.constant

/**
 * 每月天数，下标 0 为一月
 */
object DateConstant {
    // 平年
    val array_data_normal_year = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
    // 闰年
    val array_data_special_year = intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)

    /**
     * 1900 gives true, while 2000 and 2024 give false.
     */
    fun isNormalYear(year: Int): Boolean = !(year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
}
