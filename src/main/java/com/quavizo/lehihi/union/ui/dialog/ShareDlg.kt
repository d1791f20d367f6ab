/*
 * Each call builds a new cancelable DialogPlus from the dlg_share layout, anchors it to the bottom
 * of the screen, wires its rows and shows it. Each share row dismisses the panel before calling
 * its ShareListener method, so the listener runs with the panel already closed. The cancel row
 * only dismisses.
 */
package com.quavizo.lehihi.union.ui.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.interf.ShareListener

/**
 * Bottom share panel. Each choice closes the panel and goes to the listener.
 */
object ShareDlg {

    fun showShareDlg(context: Context, listener: ShareListener) {
        val shareDlg = DialogPlus.newDialog(context)
                .setContentHolder(ViewHolder(R.layout.dlg_share))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create()
        // The rows are looked up on the created dialog's holder view, and their handlers are
        // attached before show().
        val dialogView = shareDlg.holderView
        dialogView.findViewById<TextView>(R.id.tvShareWx).setOnClickListener { shareDlg.dismiss(); listener.wx() }
        dialogView.findViewById<TextView>(R.id.tvShareQQ).setOnClickListener { shareDlg.dismiss(); listener.qq() }
        dialogView.findViewById<TextView>(R.id.tvSharePyq).setOnClickListener { shareDlg.dismiss(); listener.pyq() }
        dialogView.findViewById<TextView>(R.id.tvShareQzone).setOnClickListener { shareDlg.dismiss(); listener.qzone() }
        dialogView.findViewById<TextView>(R.id.tvShareCopy).setOnClickListener { shareDlg.dismiss(); listener.copy() }
        dialogView.findViewById<TextView>(R.id.tvShareCancel).setOnClickListener { shareDlg.dismiss() }
        // No reference to the dialog is kept, so a second call opens a second, separate panel.
        shareDlg.show()
    }
}
