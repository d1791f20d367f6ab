package com.quavizo.lehihi.union.net

/**
 * map 按 key 升序排序
 */
class MapKeyComparator : Comparator<String> {
    override fun compare(str1: String, str2: String): Int {
        return str1.compareTo(str2)
    }
}
