/*
 * Groups the storage key strings as compile-time constants so every caller reads and writes the
 * same key text, and const val inlines each value where it is used. Each value is "HAWK_KEY_" plus
 * a three-digit number. The numbers do not follow declaration order, and 023 to 026 do not appear.
 * Every value must stay distinct, because two names sharing one string would refer to the same
 * stored entry.
 */
package com.quavizo.lehihi.union.constant

object HawkKeys {
    const val login = "HAWK_KEY_001"
    const val auto_login = "HAWK_KEY_002"

    const val function_json_version = "HAWK_KEY_003"

    const val gallery_total = "HAWK_KEY_004"
    const val gallery_position = "HAWK_KEY_005"
    const val gallery_data = "HAWK_KEY_006"

    const val guide = "HAWK_KEY_007"
    const val SHARE_TITLE = "HAWK_KEY_008"
    const val SHARE_DESCRIPTION_QQ = "HAWK_KEY_009"
    const val SHARE_DESCRIPTION_QZONE = "HAWK_KEY_010"
    const val SHARE_DESCRIPTION_WX = "HAWK_KEY_011"
    const val SHARE_DESCRIPTION_PYQ = "HAWK_KEY_012"
    const val SHARE_URL = "HAWK_KEY_013"
    const val PROMOTE_DOWN_URL = "HAWK_KEY_014"
    const val PROMOTE_REG_URL = "HAWK_KEY_015"
    // 提现-游戏分层列表
    const val CASH_LAYER_DATA = "HAWK_KEY_016"
    // 提现-记录详情id
    const val CASH_LOG_DETAIL_ID = "HAWK_KEY_017"
    // 提现-银行列表
    const val CASH_BANK_LIST = "HAWK_KEY_018"
    const val PROMOTE_TIP_ID = "HAWK_KEY_019"
    // 游戏类型列表
    const val GAME_GENRE_LIST = "HAWK_KEY_020"
    const val ACTIVE_DETAIL_ID = "HAWK_KEY_021"
    const val VIP_DETAIL_ID = "HAWK_KEY_022"
    /**
     * The numbering jumps from 022 to 027 here. A new key should take a number not yet used
     * anywhere in this object, not the next number by position.
     */
    const val MESSAGE_DETAIL_ID = "HAWK_KEY_027"

    const val GAME_DETAIL_GAMEID_DISCOUNT = "HAWK_KEY_028"

    const val GAME_DETAIL_GAMEID_BT = "HAWK_KEY_029"
    const val GAME_DETAIL_GAMEID_H5 = "HAWK_KEY_030"

    const val GAME_DETAIL_GAMEID_OFFLINE = "HAWK_KEY_031"

    const val GAME_DETAIL_GAME_PROMOTE = "HAWK_KEY_032"

    const val GAME_DETAIL_GAME_TG_URL = "HAWK_KEY_044"
    /**
     * 分享游戏
     */
    const val SHARE_DATA = "HAWK_KEY_033"
    const val STOPSERVER_DETAIL_ID = "HAWK_KEY_034"
    const val SHARE_ARTICLE_URL = "HAWK_KEY_035"
    const val DATA_RECHARGE_DETAIL_DATA = "HAWK_KEY_036"

    const val SEARCH_ARTICLE_INDEX_ID = "HAWK_KEY_037"

    const val strategy = "HAWK_KEY_040"


    const val SHARE_RECOMMEND_URL = "HAWK_KEY_038"


    const val SHARE_SERVER_URL = "HAWK_KEY_039"


    const val MESSAGE_NO_READ = "HAWK_KEY_041"

    const val LOGIN_TO_MAIN = "HAWK_KEY_042"

    const val HOME_NOTICE_THIS_TIME = "HAWK_KEY_043"

    /**
     * 邀请函地址
     */
    const val INVITED_LETTER_URL = "HAWK_KEY_045"

    /**
     * Unlike every other member, this is an Int rather than a key string. Nothing in this object
     * links it to function_json_version.
     */
    const val FUNCTION_JSON_VERSION_CODE = 1
}
