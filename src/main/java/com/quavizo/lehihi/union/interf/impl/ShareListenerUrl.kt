/*
 * Resolves a share link from a numeric type code. Codes 1 to 4 read SHARE_SERVER_URL,
 * SHARE_RECOMMEND_URL, PROMOTE_DOWN_URL and PROMOTE_REG_URL from Hawk, and any other code, such as
 * 0 or 7, reads SHARE_URL. When a key holds no value, the result is a default address ending in
 * the current user's tgid, or an empty tgid when there is no user.
 */
package com.quavizo.lehihi.union.interf.impl

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.utils.UserUtils

/**
 * As a () -> String, an instance can be called like a function or passed to lazy(...). Nothing is
 * cached, so each call reads Hawk and the current user again.
 */
internal class ShareListenerUrl(private val type: Int) : () -> String {

    override fun invoke(): String {
        return when (type) {
            1 -> {
                Hawk.get(HawkKeys.SHARE_SERVER_URL, "http://gh.gamehub.example/index.php/index/serverlist/tgid/${UserUtils.getUser()?.tgid ?: ""}")
            }
            2 -> {
                Hawk.get(HawkKeys.SHARE_RECOMMEND_URL, "http://gh.gamehub.example/index.php/index/ranking/tgid/${UserUtils.getUser()?.tgid ?: ""}")
            }//排名
            3 -> {
                Hawk.get(HawkKeys.PROMOTE_DOWN_URL, "http://hi.gamehub.example/index.php/index/index/appid/6/tgid/${UserUtils.getUser()?.tgid ?: ""}")
            }
            4 -> {
                Hawk.get(HawkKeys.PROMOTE_REG_URL, "http://m.playzone.example/index.php/index/register/appid/6/tgid/${UserUtils.getUser()?.tgid ?: ""}")
            }
            else -> {
                Hawk.get(HawkKeys.SHARE_URL, "http://m.playzone.example/index.php/index/register/appid/6/tgid/${UserUtils.getUser()?.tgid ?: ""}")
            }
        }

    }
}
