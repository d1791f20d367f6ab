/*
 * Builds an invitation image that puts a QR code for a stored invite link onto a drawable and
 * offers it for saving and sharing. initData reads the link from Hawk and pops the fragment if it
 * is empty. initView needs url already filled, because it encodes url into a 393x393 QR bitmap,
 * merges it with the scaled drawable, and shows the result. The save button and the three share
 * buttons all use that one merged bitmap.
 */
package com.quavizo.lehihi.union.ui.fragment.main

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.interf.impl.ShareImageListenerImpl
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.utils.BitmapUtils
import com.quavizo.lehihi.union.utils.ZxingUtil

/**
 * Describe :邀请函界面
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
class CreateInvitedCardFragment : BaseFragment() {

    var url: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_create_invited_card
    }

    override fun initData() {
        // The "" default means a missing key and an empty stored value both take the error path
        // below.
        url = Hawk.get(HawkKeys.INVITED_LETTER_URL, "")
        if (url.isEmpty()) {
            toast("链接数据异常")
            pop()
        }
    }

    override fun initView() {
        view!!.findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener {
            pop()
        }

        // Undo the density scaling applied when decoding the drawable
        val scale = 1.0 / resources.displayMetrics.density

        val bm = BitmapFactory.decodeResource(resources, R.drawable.ic_invitation_letter)
        val matrix = Matrix()
        matrix.postScale(scale.toFloat(), scale.toFloat()) //尺寸缩放
        val bitmap = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
        // Encodes the link read in initData, so an empty url here yields a QR code of nothing.
        val qrCodeMap = BitmapUtils.createQRImage(context, url, 393, 393, false)
        val newBitmap = BitmapUtils.mergeBitmap(bitmap, qrCodeMap)

        view!!.findViewById<TextView>(R.id.tvShareSave).setOnClickListener {
            ZxingUtil.saveBitmap(newBitmap)
        }
        view!!.findViewById<ImageView>(R.id.iv).setImageBitmap(newBitmap)
        // Each share target sends this same merged bitmap, so what is shared matches what is shown
        // and saved.
        val listener = ShareImageListenerImpl(activity!!, newBitmap)

        view!!.findViewById<TextView>(R.id.tvShareWx).setOnClickListener { listener.wx() }
        view!!.findViewById<TextView>(R.id.tvShareQQ).setOnClickListener { listener.qq() }
        view!!.findViewById<TextView>(R.id.tvSharePyq).setOnClickListener { listener.pyq() }
    }
}
