/*
 * Shows a promotion screen with a download link and a registration link, each with its own QR
 * code, and lets the user share, copy, save or turn the selected link into an invite card.
 * initData reads both links from Hawk and falls back to URLs built from the current user's tgid.
 * initView draws both QR codes from those links, so initData must have run first, and then wires
 * the click handlers. The isDownUrl flag is set only by checkedText, and it decides which link,
 * share listener and bitmap every click uses. Because the fragment is a singleton object, all of
 * these fields keep their values between visits.
 */
package com.quavizo.lehihi.union.ui.fragment.main

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.interf.impl.ShareListenerImpl
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.utils.ClipboardUtils
import com.quavizo.lehihi.union.utils.UserUtils
import com.quavizo.lehihi.union.utils.ZxingUtil
import com.quavizo.lehihi.union.constant.FragmentMap
import kotlinx.android.synthetic.main.fragment_sub_promote.view.*

@SuppressLint("ValidFragment", "StaticFieldLeak")
object SubPromoteFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_sub_promote

    // Both links are set by initData and read later by the QR, share, copy and invite-card steps.
    var downUrl = ""
    var regUrl = ""
    // The flag starts false, so the registration link is used until checkedText(2) runs.
    var isDownUrl = false
    var bitmapDownUrl: Bitmap? = null
    var bitmapRegUrl: Bitmap? = null

    override fun initData() {
        val uId = UserUtils.getUser()?.tgid ?: ""

        // A stored Hawk value wins; the default URL is used only when nothing is stored under the
        // key.
        downUrl = Hawk.get<String>(HawkKeys.PROMOTE_DOWN_URL, "http://hi.promo-union.example/index.php/index/index/appid/6/tgid/$uId")
        regUrl = Hawk.get<String>(HawkKeys.PROMOTE_REG_URL, "http://m.game-portal.example/index.php/index/register/appid/6/tgid/$uId")
    }

    override fun initView() {
        // Both listeners are built once, and each click picks one from isDownUrl at the moment it
        // fires.
        val impDown = ShareListenerImpl(activity!!, 3)
        val impReg = ShareListenerImpl(activity!!, 4)

        view!!.tvWx.setOnClickListener { if (isDownUrl) impDown.wx() else impReg.wx() }
        view!!.tvQQ.setOnClickListener { if (isDownUrl) impDown.qq() else impReg.qq() }
        view!!.tvPyq.setOnClickListener { if (isDownUrl) impDown.pyq() else impReg.pyq() }
        view!!.tvQzone.setOnClickListener { if (isDownUrl) impDown.qzone() else impReg.qzone() }
        view!!.tvCopy.setOnClickListener {
            if (isDownUrl) ClipboardUtils.copy(downUrl) else ClipboardUtils.copy(regUrl)
        }
        view!!.btnLehihi.setOnClickListener {
            replaceFragment(PromoteFragment, false)
        }
        view!!.tvDownUrl.setOnClickListener { checkedText(2) }
        view!!.tvRegUrl.setOnClickListener { checkedText(1) }

        // Both bitmaps are made up front, so switching tabs only toggles visibility and the save
        // button can reuse them.
        bitmapDownUrl = ZxingUtil.zxing(view!!.ivQRDown, activity!!, downUrl)

        bitmapRegUrl = ZxingUtil.zxing(view!!.ivQRReg, activity!!, regUrl)

        view!!.btnSave.setOnClickListener {
            // The !! throws if zxing returned null for the selected link.
            ZxingUtil.saveZxing(if (isDownUrl) bitmapDownUrl!! else bitmapRegUrl!!)
        }
        view!!.tvInvitedCard.setOnClickListener {
            // The selected link is written to Hawk first, and only then is the router asked to
            // open the invited-card target.
            Hawk.put(HawkKeys.INVITED_LETTER_URL, if (isDownUrl) downUrl else regUrl)
            mFunctionManager.invokeFunHN("interface_fun_name_router_out",
                    FragmentMap.createInvitedCardFragmentTarget)

        }
    }

    // 1 selects the registration link, any other value the download link
    private fun checkedText(tab: Int) {
        // The registration tab gets the left marker, bold text, the text3 colour, the tip and its
        // own QR code.
        if (tab == 1) {
            view?.vLeft?.visibility = View.VISIBLE
            view?.vRight?.visibility = View.INVISIBLE
            view?.tvDownUrl?.paint?.isFakeBoldText = false
            view?.tvRegUrl?.paint?.isFakeBoldText = true
            view!!.tvDownUrl.setTextColor(resources.getColor(R.color.text6))
            view!!.tvRegUrl.setTextColor(resources.getColor(R.color.text3))
            view!!.tvTip1.visibility = View.VISIBLE
            view!!.ivQRDown.visibility = View.GONE
            view!!.ivQRReg.visibility = View.VISIBLE
            isDownUrl = false
        } else {
            // The download tab mirrors this setup and hides the tip.
            view?.vLeft?.visibility = View.INVISIBLE
            view?.vRight?.visibility = View.VISIBLE
            view?.tvDownUrl?.paint?.isFakeBoldText = true
            view?.tvRegUrl?.paint?.isFakeBoldText = false
            view!!.tvDownUrl.setTextColor(resources.getColor(R.color.text3))
            view!!.tvRegUrl.setTextColor(resources.getColor(R.color.text6))
            view!!.tvTip1.visibility = View.GONE
            view!!.ivQRDown.visibility = View.VISIBLE
            view!!.ivQRReg.visibility = View.GONE
            isDownUrl = true
        }
    }
}
