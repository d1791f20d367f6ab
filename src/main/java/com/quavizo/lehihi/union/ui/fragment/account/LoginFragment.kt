/*
 * Signs a user in. The login button trims and checks the two fields, shows a loading dialog and
 * passes them to MainPresenter.login. The result comes back as a StringEvent, which dismisses the
 * dialog and, on success, opens either MainActivity or GuideFragment depending on a stored guide
 * flag. The fragment is registered with EventBus only between onStart and onStop, so a result
 * posted while it is stopped is not delivered here. An eye button toggles password masking, and
 * any stored auto-login credentials are copied into the fields when the view is set up.
 */
package com.quavizo.lehihi.union.ui.fragment.account

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import com.orhanobut.hawk.Hawk
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.event.StringEvent
import com.quavizo.lehihi.union.model.bean.login.AutoLoginBean
import com.quavizo.lehihi.union.model.funcParams.LoginParams
import com.quavizo.lehihi.union.presenter.MainPresenter
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.activity.MainActivity
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.fragment.GuideFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginFragment : BaseFragment() {

    /**
     * True means the next eye click reveals the password text; openOrCloseEyes flips it after
     * every click, whichever branch ran.
     */
    private var isOpenEyes = true
    /**
     * Shown just before a login request and dismissed in onStringEvent.
     */
    var tipDialog :QMUITipDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun initData() {

        // Drops the stored HawkKeys.login entry each time this screen sets up its data. The
        // contains check skips the delete when there is nothing stored.
        if (Hawk.contains(HawkKeys.login)) {
            Hawk.delete(HawkKeys.login)
        }

    }

    override fun initView() {
        // The null check reuses the existing dialog if initView runs again on the same instance,
        // instead of building a second one.
        if (tipDialog == null){
            tipDialog =  QMUITipDialog.Builder(activity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载").create()
        }


        view!!.findViewById<Button>(R.id.btnLogin).setOnClickListener {

            hideSoftInput()

            val username = view!!.findViewById<EditText>(R.id.etLoginTgid).text.toString().trim()
            val password = view!!.findViewById<EditText>(R.id.etLoginPassword).text.toString().trim()

            // After trimming, the username needs at least 2 characters and the password at least
            // 6. For example, "ab"/"123456" is sent, while "a"/"123456" or "ab"/"12345" only shows
            // the toast and sends nothing.
            if (username.isNotEmpty() && username.length > 1 && password.isNotEmpty() && password.length > 5) {
                tipDialog?.show()
                MainPresenter.login(LoginParams(username, password))
            } else {
                toast("您输入的用户名与密码不符合要求！")
            }

        }

        view!!.findViewById<ImageButton>(R.id.iBtnEyes).setOnClickListener {
            openOrCloseEyes()
        }



        view!!.let { v ->
            if (Hawk.contains(HawkKeys.auto_login)) {
                // Hawk.get can still give null even though the key exists, so the let fills both
                // fields only when a bean came back.
                val login = Hawk.get<AutoLoginBean>(HawkKeys.auto_login)
                login?.let {
                    v.findViewById<EditText>(R.id.etLoginTgid).setText(login.tgid)
                    v.findViewById<EditText>(R.id.etLoginPassword).setText(login.password)
                }
            }
        }

    }


    private fun openOrCloseEyes() {
        if (isOpenEyes) {
            view!!.findViewById<ImageButton>(R.id.iBtnEyes).setImageResource(R.mipmap.ic_login_et_open_eyes)
            view!!.findViewById<EditText>(R.id.etLoginPassword).transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Puts the cursor after the last character once the transformation has changed.
            view!!.findViewById<EditText>(R.id.etLoginPassword).setSelection(view!!.findViewById<EditText>(R.id.etLoginPassword).text.length)
        } else {
            view!!.findViewById<ImageButton>(R.id.iBtnEyes).setImageResource(R.mipmap.ic_login_et_close_eyes)
            view!!.findViewById<EditText>(R.id.etLoginPassword).transformationMethod = PasswordTransformationMethod.getInstance()
            view!!.findViewById<EditText>(R.id.etLoginPassword).setSelection(view!!.findViewById<EditText>(R.id.etLoginPassword).text.length)
        }
        isOpenEyes = !isOpenEyes
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStringEvent(event: StringEvent) {
        // The dialog is dismissed for every StringEvent received, not only the success one.
        tipDialog?.dismiss()
        val str = event.str
        if ("EVENT_LOGIN_SUCCEED" == str) {
            // The guide flag defaults to false when it was never stored, so that case goes to
            // GuideFragment instead of MainActivity.
            val guide = Hawk.get<Boolean>(HawkKeys.guide, false)
            if (guide) {
                startActivity(Intent(activity, MainActivity::class.java))

                // Records in Hawk that MainActivity was opened through this login path, before the
                // hosting activity is finished.
                Hawk.put(HawkKeys.LOGIN_TO_MAIN,true)
                activity?.finish()
            } else {//首次登陆
                start(GuideFragment())
            }

        }
    }


    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

}
