/*
 * gameType and timeType are required, while paging defaults to page 1 with 15 per page.
 */
package com.quavizo.lehihi.union.model.funcParams

data class ServerDataParams(val gameType:Int,val timeType:Int,val page: Int = 1,val pageCount: Int = 15)
