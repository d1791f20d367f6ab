package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.model.bean.BaseShareDataBean
import com.quavizo.lehihi.union.model.bean.BaseVersionBean
import com.quavizo.lehihi.union.model.bean.StringBean
import com.quavizo.lehihi.union.model.bean.cash.BaseCardAddDataBean
import com.quavizo.lehihi.union.model.bean.cash.BaseCashBean
import com.quavizo.lehihi.union.model.bean.cash.BaseCashDetailBean
import com.quavizo.lehihi.union.model.bean.cash.BaseCashLogBean
import com.quavizo.lehihi.union.model.bean.data.BaseRechargeDataBean
import com.quavizo.lehihi.union.model.bean.data.BaseRegisterDataBean
import com.quavizo.lehihi.union.model.bean.data.BaseTotalDataBean
import com.quavizo.lehihi.union.model.bean.function.BaseMenuBean
import com.quavizo.lehihi.union.model.bean.game.BaseGameDataBean
import com.quavizo.lehihi.union.model.bean.game.BaseGameDetailDataBean
import com.quavizo.lehihi.union.model.bean.game.BaseGameGenreBean
import com.quavizo.lehihi.union.model.bean.game.BaseGameRecommendDataBean
import com.quavizo.lehihi.union.model.bean.main.BaseMainBean
import com.quavizo.lehihi.union.model.bean.message.BaseMessageDataBean
import com.quavizo.lehihi.union.model.bean.notice.BaseAVDataBean
import com.quavizo.lehihi.union.model.bean.notice.BaseAVDetailDataBean
import com.quavizo.lehihi.union.model.bean.notice.BaseMessageBean
import com.quavizo.lehihi.union.model.bean.notice.BaseNoticeDetailbean

// MainPresenter 解析的返回数据, 即 model.bean 中对应的 Base*Bean
typealias MainDataBean = BaseMainBean
typealias CashBean = BaseCashBean
typealias HttpBaseBean = StringBean
typealias BankListBean = BaseCardAddDataBean
typealias CashLogListBean = BaseCashLogBean
typealias CashDetailBean = BaseCashDetailBean
typealias MenuSyncBean = BaseMenuBean
typealias NoticeListBean = BaseMessageBean
typealias NoticeDetailBean = BaseNoticeDetailbean
typealias GameListBean = BaseGameDataBean
typealias RegisterDataBean = BaseRegisterDataBean
typealias GameGenreBean = BaseGameGenreBean
typealias RechargeDataBean = BaseRechargeDataBean
typealias TotalDataBean = BaseTotalDataBean
typealias GameDetailBean = BaseGameDetailDataBean
typealias GameRankBean = BaseGameRecommendDataBean
typealias ActiveVipBean = BaseAVDataBean
typealias ActiveVipDetailBean = BaseAVDetailDataBean
typealias UnReadBean = BaseMessageDataBean
typealias ShareDataBean = BaseShareDataBean
typealias UpdateBean = BaseVersionBean
