/*
 * Genre name and integer index, defaulting to an empty string and zero.
 */
package com.quavizo.lehihi.union.model.bean.game

data class GenreBean(
        var genre_name:String = "",
        var index_id:Int = 0
)
