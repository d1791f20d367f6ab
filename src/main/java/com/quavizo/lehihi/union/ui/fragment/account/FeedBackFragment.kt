/*
 * Collects user feedback: a category picked from a radio group, a free-text message and a contact
 * field. A live counter shows the trimmed message length against 500. On commit, the message must
 * have at least 10 trimmed characters and the contact must not be empty. Then
 * FeedBackParams(typeid, contact, content) is sent through mFunctionManager.invokeFunHN. This file
 * handles no reply, and the screen stays open after sending.
 */
package com.quavizo.lehihi.union.ui.fragment.account

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.funcParams.FeedBackParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_feedback.view.*

@SuppressLint(
        "ValidFragment",
        "StaticFieldLeak"
)
class FeedBackFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    // Starts at 1, the value rbAppEx maps to, so a submit with no radio change sends category 1.
    var typeid = 1

    override fun initView() {

        view!!.iBtnBack.setOnClickListener { pop() }

        view!!.apply {
            // Maps each radio id to a category from 1 to 4. A checked id not listed here leaves
            // typeid at its previous value.
            rg.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rbAppEx -> {
                        typeid = 1

                    }
                    R.id.rbAppIdea -> {
                        typeid = 2

                    }
                    R.id.rbAppAsk -> {
                        typeid = 3

                    }
                    R.id.rbAppElse -> {
                        typeid = 4

                    }
                }
            }

            etFeedback.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Counts the trimmed text, so "  hi " shows "2/500". The 500 is only displayed
                // here and is not enforced by this listener.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val text = s.toString().trim()

                    tvNum.text = "${text.length}/500"

                }
            })

            btnCommit.setOnClickListener {
                val content = etFeedback.text.toString().trim()

                // "123456789" (9 characters) is rejected, while any 10 non-space characters pass.
                if (content.isEmpty() || content.length < 10) {
                    toast("请输入至少10个字符的内容！")
                    return@setOnClickListener
                }
                val contact = etContact.text.toString().trim()
                // Any non-empty trimmed contact is accepted, and its format is not checked.
                if (contact.isEmpty()) {
                    toast("请输入您的联系方式！")
                    return@setOnClickListener
                }
                // Nothing disables the button, so each valid tap sends another request.
                mFunctionManager.invokeFunHN("interface_fun_name_params_only", FeedBackParams(typeid,contact,content))

            }
        }

    }

    override fun initData() {}

}
