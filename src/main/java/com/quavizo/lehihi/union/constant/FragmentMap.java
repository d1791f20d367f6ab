/*
 * Integer page targets in one flat namespace: 41 constants running from 5 to 45 with no gaps and
 * no repeats, so the next free number is 46. As static final ints they are inlined into callers at
 * compile time, so a changed value reaches only the code that is rebuilt.
 */
package com.quavizo.lehihi.union.constant;

/**
 * 页面路由编号，由 MainActivity 的 "interface_fun_name_router_out" 按编号打开页面
 */
public class FragmentMap {
    public static final int functionsFragmentTarget = 5;
    public static final int loginFragmentTarget = 6;
    public static final int aboutUsFragmentTarget = 7;
    public static final int passwordManagerFragmentTarget = 8;
    /**
     * Password pages take the block 8 to 11: manager first, then the login password, then the cash
     * password and its setter.
     */
    public static final int loginPasswordFragmentTarget = 9;
    public static final int cashPasswordFragmentTarget = 10;
    public static final int cashPasswordSetFragmentTarget = 11;
    public static final int feedBackFragmentTarget = 12;
    public static final int cashFragmentTarget = 13;
    public static final int cashLogFragmentTarget = 14;
    public static final int cashAddFragmentTarget = 15;
    public static final int cashExplainFragmentTarget = 16;
    public static final int promoteTipFragmentTarget = 17;
    /**
     * Each list or search page sits right before its detail page: active 18 and 19, VIP 23 and 24,
     * game card 27 and 28, message 41 and 42.
     */
    public static final int activeListFragmentTarget = 18;
    public static final int activeDetailFragmentTarget = 19;
    public static final int dataManagerFragmentTarget = 20;
    public static final int gameRecommendFragmentTarget = 21;
    public static final int openServerSheetFragmentTarget = 22;
    public static final int VIPSearchFragmentTarget = 23;
    public static final int VIPDetailFragmentTarget = 24;
    public static final int dataRechargeDetailFragmentTarget = 25;
    public static final int toolsFragmentTarget = 26;
    public static final int gameCardFragmentTarget = 27;
    public static final int gameCardDetailFragmentTarget = 28;
    public static final int gameCardLogFragmentTarget = 29;
    /**
     * The four game lists at 31 to 34 map to their detail pages at 35 to 38 in the same order.
     * Each detail number is its list number plus 4; for example, btGame 31 goes to btGameDetail
     * 35. allGame at 30 has no detail number.
     */
    public static final int allGameFragmentTarget = 30;
    public static final int btGameFragmentTarget = 31;
    public static final int discountGameFragmentTarget = 32;
    public static final int h5GameFragmentTarget = 33;
    public static final int offLineGameFragmentTarget = 34;
    public static final int btGameDetailFragmentTarget = 35;
    public static final int discountGameDetailFragmentTarget = 36;
    public static final int h5GameDetailFragmentTarget = 37;
    public static final int offLineGameDetailFragmentTarget = 38;
    public static final int promoteGameFragmentTarget = 39;
    public static final int stopServerTurnGameFragmentTarget = 40;
    public static final int messageFragmentTarget = 41;
    public static final int messageDetailFragmentTarget = 42;
    public static final int stopServerDetailFragmentTarget = 43;
    public static final int strategyFragmentTarget = 44;
    public static final int createInvitedCardFragmentTarget = 45;

}
