/*
 * Carries a password type code plus three string fields in one value.
 */
package com.quavizo.lehihi.union.model.funcParams

data class PwdParams(
    val pwd_type : Int,//密码类型
    val field1 : String,//不同参数对应不同类型的密码
    val field2 : String,
    val field3: String
)
