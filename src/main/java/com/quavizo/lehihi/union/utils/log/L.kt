/*
 * All three calls write to Log.e under the tag union; json and handleJSONData print the text
 * unformatted.
 */
package com.quavizo.lehihi.union.utils.log

import android.util.Log

/**
 * 日志
 */
object L {
    private const val TAG = "union"

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    @JvmStatic
    fun json(json: String) {
        Log.e(TAG, json)
    }

    @JvmStatic
    fun handleJSONData(json: String) {
        Log.e(TAG, json)
    }
}
