/*
 * Lists the user's cash withdrawal log. initView wraps a CashLogAdapter over mData in an
 * LRecyclerViewAdapter with a footer and configures the LRecyclerView. initData asks
 * mFunctionManager for the log using a fixed StringParams value. Rows appear only when a
 * CashLogEvent reaches onCashLogEvent, which is subscribed on the EventBus between onStart and
 * onStop and hands the list to the adapter. A scroll listener shows or hides a back-to-top button.
 */
package com.quavizo.lehihi.union.ui.fragment.cash

import android.annotation.SuppressLint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.CashLogEvent
import com.quavizo.lehihi.union.model.bean.cash.CashLogBean
import com.quavizo.lehihi.union.model.funcParams.StringParams
import com.quavizo.lehihi.union.ui.adapter.CashLogAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment","StaticFieldLeak")
class CashLogFragment : BaseFragment() {

    /**
     * Backing list given to the adapter when it is built; this class never changes it directly,
     * only through the adapter.
     */
    private val mData: MutableList<CashLogBean> = mutableListOf()

    /**
     * Null until initView runs. onCashLogEvent dereferences it with !!, so an event must not reach
     * this fragment before initView.
     */
    var adapter: CashLogAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_cash_log
    }

    override fun initData() {
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", StringParams.cashLogData)
    }

    override fun initView() {
        adapter = CashLogAdapter(context!!,mData)

        // The wrapper adds footer support on top of CashLogAdapter, and the LRecyclerView is given
        // the wrapper rather than the adapter itself.
        val mLRecyclerViewAdapter = LRecyclerViewAdapter(adapter)

        val footer: View = View.inflate(context, R.layout.layout_custom_footer, null)
        mLRecyclerViewAdapter.addFooterView(footer)

        view!!.apply{
            findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener {  pop() }
            findViewById<LRecyclerView>(R.id.lRlv).layoutManager = LinearLayoutManager(context)
            findViewById<LRecyclerView>(R.id.lRlv).setHasFixedSize(true)
            findViewById<LRecyclerView>(R.id.lRlv).itemAnimator = DefaultItemAnimator()
            findViewById<LRecyclerView>(R.id.lRlv).adapter = mLRecyclerViewAdapter
            findViewById<ImageView>(R.id.ivTop).setOnClickListener { findViewById<LRecyclerView>(R.id.lRlv).smoothScrollToPosition(0) }
            findViewById<LRecyclerView>(R.id.lRlv).setLScrollListener(object:LRecyclerView.LScrollListener{
                override fun onScrollDown() {
                }

                // Show the back-to-top button once scrolled far enough down
                override fun onScrolled(distanceX: Int, distanceY: Int) {
                    // A value strictly above 3000 shows the button. At 3000 or less, for example
                    // after scrolling back up, it is hidden again.
                    if (distanceY > 3000) {
                        findViewById<ImageView>(R.id.ivTop).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.ivTop).visibility = View.GONE
                    }
                }

                override fun onScrollUp() {
                }

                override fun onScrollStateChanged(state: Int) {
                }
            })
            // ivEmpty is shown by the list while it has no rows. Pull-to-refresh is off, and
            // load-more is on but marked as having no more pages, so the log comes only from the
            // event handler.
            findViewById<LRecyclerView>(R.id.lRlv).setEmptyView(findViewById<ImageView>(R.id.ivEmpty))
            findViewById<LRecyclerView>(R.id.lRlv).setPullRefreshEnabled(false)
            findViewById<LRecyclerView>(R.id.lRlv).setLoadMoreEnabled(true)
            findViewById<LRecyclerView>(R.id.lRlv).setNoMore(true)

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

    /**
     * Runs on the main thread so the adapter can update views; a null list is ignored and the
     * current rows stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCashLogEvent(event:CashLogEvent){
        val list = event.list
        if (list!=null){
            adapter!!.setAll(list)
        }
    }
}
