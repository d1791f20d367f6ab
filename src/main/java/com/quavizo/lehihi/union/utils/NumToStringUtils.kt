/*
 * Adds thousands separators to a numeric string, keeping a leading minus sign and any fractional
 * part as given.
 */
package com.quavizo.lehihi.union.utils

object NumToStringUtils {
    fun numToString(num: String) : String{
        return if(num.contains("-")){
            "-" + convert(num.substring(1))
        }else{
            convert(num)
        }
    }

    private fun convert(num: String): String{
        var result = num
        if (result.contains(".")) {
            val numArray = result.split(".")
            result = convertNumStr(numArray[0])
            result += "."
            result += numArray[1]
        }else{
            result = convertNumStr(result)
        }
        return result
    }

    private fun convertNumStr(num: String): String{
        val sb = StringBuffer(num)
        // Inserting from the right end leftwards keeps the earlier insertion points valid. For
        // "1234567", commas go in at 4 and then at 1, which gives "1,234,567".
        for (j in sb.length-3 downTo 1 step 3) {
            sb.insert(j,",")
        }
        return sb.toString()
    }
}
