/*
 * Builds a promotion screen that offers a game's Android or iOS download link and a registration
 * link, both as QR codes and through share buttons. initData fills the URL, title, icon and flag
 * fields from values cached in Hawk, and initView reads those fields, so it must run after
 * initData. initView wires the buttons, draws the QR bitmaps and selects the Android tab.
 * checkedText switches tabs by setting isAndroidGame, which the game share and save clicks read
 * when clicked. It also calls noGame to hide the game section when the chosen platform has no
 * link.
 */
package com.quavizo.lehihi.union.ui.fragment.main

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.interf.impl.ShareListenerImpl
import com.quavizo.lehihi.union.interf.impl.SimpleShareListenerImpl
import com.quavizo.lehihi.union.model.bean.game.Gameinfo
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.utils.UserUtils
import com.quavizo.lehihi.union.utils.ZxingUtil

import kotlinx.android.synthetic.main.fragment_promote_game.view.*

@SuppressLint("ValidFragment", "StaticFieldLeak")
class PromoteGameFragment : BaseFragment() {
    // Set to true by initData when the game's download URL for that platform is too short; both
    // stay false when no Gameinfo is cached.
    var noAndroid = false
    var noIOS = false
    // The current tab, true for Android. Listeners read it when clicked, so a tab switch changes
    // which URL and bitmap they use without binding them again.
    var isAndroidGame = true

    // Kept so the save buttons can write them out; a game bitmap stays null when its platform's no
    // flag is set.
    var bitmapAndroidUrl: Bitmap? = null
    var bitmapIOSUrl: Bitmap? = null
    var bitmapAppUrl: Bitmap? = null

    // Both platform URLs receive the same stored promotion URL; the game's own apk_url or ios_url
    // only decides whether that URL is used.
    var androidUrl: String = ""
    var IOSUrl: String = ""
    var appUrl = ""
    var title = ""
    var icon = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_promote_game
    }

    // Slides in from the bottom on enter and out on exit; transit and nextAnim are not used.
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if (enter) AnimationUtils.loadAnimation(activity, R.anim.base_slide_bottom_in) else AnimationUtils.loadAnimation(activity, R.anim.base_slide_bottom_out)
    }

    override fun initData() {
        // With no logged-in user tgid is empty, so the default URL ends in an empty tgid segment.
        val tgid = UserUtils.getUser()?.tgid ?: ""
        // The stored registration URL wins; the default built with tgid is used only when Hawk
        // holds no value for the key.
        appUrl = Hawk.get(HawkKeys.PROMOTE_REG_URL, "http://m.game-portal.example/index.php/index/register/appid/6/tgid/${tgid}")
        val info: Gameinfo? = Hawk.get(HawkKeys.GAME_DETAIL_GAME_PROMOTE, null)
        info?.let {
            val tg_url = Hawk.get(HawkKeys.GAME_DETAIL_GAME_TG_URL, "")
            title = it.gamename
            icon = it.gameicon
            // Download URLs shorter than 8 characters count as missing
            if (it.apk_url.length < 8) {
                // For example, an apk_url of 3 characters sets noAndroid and clears androidUrl,
                // while one of 8 or more characters stores tg_url, not apk_url itself.
                noAndroid = true
                androidUrl = ""
            } else {
                androidUrl = tg_url
            }
            if (it.ios_url.length < 8) {
                noIOS = true
                IOSUrl = ""
            } else {
                IOSUrl = tg_url
            }
        }
    }

    override fun initView() {
        // These game listeners get the current tab's URL, title and icon; the share listener below
        // takes no arguments.
        val gameListener = SimpleShareListenerImpl(activity!!)
        view!!.tvWx.setOnClickListener { gameListener.wx(if (isAndroidGame) androidUrl else IOSUrl, title, icon) }
        view!!.tvQQ.setOnClickListener { gameListener.qq(if (isAndroidGame) androidUrl else IOSUrl, title, icon) }
        view!!.tvPyq.setOnClickListener { gameListener.pyq(if (isAndroidGame) androidUrl else IOSUrl, title, icon) }
        view!!.tvQzone.setOnClickListener { gameListener.qzone(if (isAndroidGame) androidUrl else IOSUrl, title, icon) }
        view!!.tvCopy.setOnClickListener { gameListener.copy(if (isAndroidGame) androidUrl else IOSUrl) }

        val shareListener = ShareListenerImpl(activity!!)
        view!!.tvWx1.setOnClickListener { shareListener.wx() }
        view!!.tvQQ1.setOnClickListener { shareListener.qq() }
        view!!.tvPyq1.setOnClickListener { shareListener.pyq() }
        view!!.tvQzone1.setOnClickListener { shareListener.qzone() }
        view!!.tvCopy1.setOnClickListener { shareListener.copy() }

        // appUrl is stored under INVITED_LETTER_URL before the route call, so the invited-card
        // screen can read it from Hawk.
        view!!.tvInvitedCard.setOnClickListener {
            Hawk.put(HawkKeys.INVITED_LETTER_URL, appUrl)
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.createInvitedCardFragmentTarget)
        }
        view!!.btnLehihi.setOnClickListener { pop() }

        view!!.tvAndroid.setOnClickListener { checkedText(1) }
        view!!.tvIOS.setOnClickListener { checkedText(2) }
        // A game QR code is drawn only for a platform that has a link; the app QR code is drawn in
        // every case.
        if (!noAndroid) {
            bitmapAndroidUrl = ZxingUtil.zxing(view!!.ivQRAndroidGame, activity!!, androidUrl)
        }
        if (!noIOS) {
            bitmapIOSUrl = ZxingUtil.zxing(view!!.ivQRIOSGame, activity!!, IOSUrl)
        }
        bitmapAppUrl = ZxingUtil.zxing(view!!.ivQRApp, activity!!, appUrl)
        // Picks the bitmap for the current tab when clicked.
        view!!.btnSaveGame.setOnClickListener { ZxingUtil.saveZxing(if (isAndroidGame) bitmapAndroidUrl!! else bitmapIOSUrl!!) }
        view!!.btnSaveApp.setOnClickListener { ZxingUtil.saveZxing(bitmapAppUrl!!) }
        view!!.tvTip.setOnClickListener {
            showIOSDlg()
        }
        // Starts on the Android tab, which also applies noGame(noAndroid).
        checkedText(1)
    }

    // One flag switches the whole game section: true shows only ivEmpty and hides the tips, share
    // buttons, spacers, dividers, QR frame, both game QR images and the save button, and false
    // does the reverse. checkedText calls it first and then adjusts the tips and QR images per
    // tab.
    private fun noGame(noGame: Boolean) {
        with(view!!) {
            ivEmpty.visibility = if (noGame) View.VISIBLE else View.GONE
            tvTip.visibility = if (!noGame) View.VISIBLE else View.GONE
            tvTipSafari.visibility = if (!noGame) View.VISIBLE else View.GONE
            tvTipSend.visibility = if (!noGame) View.VISIBLE else View.GONE
            tvWx.visibility = if (!noGame) View.VISIBLE else View.GONE
            tvQQ.visibility = if (!noGame) View.VISIBLE else View.GONE
            tvPyq.visibility = if (!noGame) View.VISIBLE else View.GONE
            tvQzone.visibility = if (!noGame) View.VISIBLE else View.GONE
            tvCopy.visibility = if (!noGame) View.VISIBLE else View.GONE
            vNull1.visibility = if (!noGame) View.VISIBLE else View.GONE
            vNull2.visibility = if (!noGame) View.VISIBLE else View.GONE
            vNull3.visibility = if (!noGame) View.VISIBLE else View.GONE
            v_divide3.visibility = if (!noGame) View.VISIBLE else View.GONE
            v_divide1.visibility = if (!noGame) View.VISIBLE else View.GONE

            tvTip1.visibility = if (!noGame) View.VISIBLE else View.GONE
            vQR.visibility = if (!noGame) View.VISIBLE else View.GONE
            ivQRAndroidGame.visibility = if (!noGame) View.VISIBLE else View.GONE
            ivQRIOSGame.visibility = if (!noGame) View.VISIBLE else View.GONE
            btnSaveGame.visibility = if (!noGame) View.VISIBLE else View.GONE
        }
    }

    private fun showIOSDlg() {
        // A centered dialog with 48dp side margins that cannot be cancelled, so only the tvIKnow
        // button closes it.
        val dlg = DialogPlus.newDialog(context)
                .setBackgroundColorResId(0)
                .setGravity(Gravity.CENTER)
                .setContentHolder(ViewHolder(R.layout.dlg_ios_trust))
                .setMargin(ConvertUtils.dp2px(48f), 0, ConvertUtils.dp2px(48f), 0)
                .setCancelable(false)
                .create()
        val holder = dlg.holderView
        // Html.fromHtml renders the colored prefix in front of the step text.
        holder.findViewById<TextView>(R.id.tvStep).text = Html.fromHtml("<font color=\"#ff9007\">步骤：</font>打开设置→通用→设备管理→企业级应用（Xxx Xxx Technology Development Co.LTD）进行信任操作。")
        holder.findViewById<TextView>(R.id.tvIKnow).setOnClickListener {
            dlg.dismiss()
        }
        dlg.show()
    }

    // A tab of 1 selects Android, and any other value selects iOS.
    private fun checkedText(tab: Int) {
        if (tab == 1) {
            isAndroidGame = true
            noGame(noAndroid)
            view?.findViewById<View>(R.id.vLeft)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.vRight)?.visibility = View.INVISIBLE
            view?.findViewById<TextView>(R.id.tvAndroid)?.paint?.isFakeBoldText = true
            view?.findViewById<TextView>(R.id.tvIOS)?.paint?.isFakeBoldText = false
            view!!.findViewById<TextView>(R.id.tvAndroid).setTextColor(resources.getColor(R.color.text3))
            view!!.findViewById<TextView>(R.id.tvIOS).setTextColor(resources.getColor(R.color.text6))

            // The Safari tips belong to the iOS tab, so they are hidden here even after noGame has
            // shown them.
            view!!.findViewById<TextView>(R.id.tvTip).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvTipSafari).visibility = View.GONE
            // When noAndroid is set, noGame has already hidden both QR images, so they are left as
            // they are.
            if (!noAndroid) {
                view!!.findViewById<ImageView>(R.id.ivQRAndroidGame).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivQRIOSGame).visibility = View.GONE
            }
            view!!.findViewById<ImageView>(R.id.ivAndroid).setImageResource(R.mipmap.ic_game_android_dark)
            view!!.findViewById<ImageView>(R.id.ivIOS).setImageResource(R.mipmap.ic_game_ios_light)
        } else {
            isAndroidGame = false
            noGame(noIOS)
            view?.findViewById<View>(R.id.vLeft)?.visibility = View.INVISIBLE
            view?.findViewById<View>(R.id.vRight)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tvAndroid)?.paint?.isFakeBoldText = false
            view?.findViewById<TextView>(R.id.tvIOS)?.paint?.isFakeBoldText = true
            view!!.findViewById<TextView>(R.id.tvAndroid).setTextColor(resources.getColor(R.color.text6))
            view!!.findViewById<TextView>(R.id.tvIOS).setTextColor(resources.getColor(R.color.text3))
            // Without an iOS link, noGame(noIOS) has already hidden the tips and QR images.
            // Otherwise the tips are shown, with only the iOS QR code visible.
            if (!noIOS) {
                view!!.findViewById<TextView>(R.id.tvTip).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvTipSafari).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivQRAndroidGame).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.ivQRIOSGame).visibility = View.VISIBLE
            }
            view!!.findViewById<ImageView>(R.id.ivAndroid).setImageResource(R.mipmap.ic_game_android_light)
            view!!.findViewById<ImageView>(R.id.ivIOS).setImageResource(R.mipmap.ic_game_ios_dark)
        }
    }
}
