/*
 * Pairs a nullable GameDataBean with page and fragment integers, so data may be null.
 */
package com.quavizo.lehihi.union.model.funcParams

import com.quavizo.lehihi.union.model.bean.game.GameDataBean

data class SearchGameEvent(val data:GameDataBean?,val page:Int,val fragment:Int)
