/*
 * Holds one recharge record whose sixteen fields are all mutable strings that default to empty.
 */
package com.quavizo.lehihi.union.model.bean.data

/**
 * As a data class, equals, hashCode and copy use every field, so two records match only when all
 * sixteen strings match.
 */
data class RechargeBean(
        var cps_fee: String = "",

        var dc_total: String = "",

        var game_type: String = "",

        var gamename: String = "",

        var invite_id: String = "",

        var jiapingtaibi: String = "",

        var logtime: String = "",

        var name: String = "",

        var pay_game_total: String = "",

        var plat_id: String = "",

        var rmb_total: String = "",

        var serverid: String = "",

        var tgid: String = "",

        var type: String = "",

        var username: String = "",

        var xh_username: String = ""
)
