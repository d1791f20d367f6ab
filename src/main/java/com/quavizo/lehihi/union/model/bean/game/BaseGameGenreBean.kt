/*
 * Carries state and msg plus a list of genres, which defaults to an empty list.
 */
package com.quavizo.lehihi.union.model.bean.game

data class BaseGameGenreBean(
  var state: String = "",
  var msg: String = "",
  var data: List<GenreBean> = arrayListOf()
)
