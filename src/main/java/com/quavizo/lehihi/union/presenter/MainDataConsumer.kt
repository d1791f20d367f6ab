/*
 * Applies the home-data response. On "ok" it sets each stored function menu's visibility from the
 * server's menu_arr ids and saves all the menus in the object box. It then posts the data to the
 * home screen through EventBus. On failure it logs and toasts the message.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.event.HomeEvent
import com.quavizo.lehihi.union.model.bean.FunctionBean
import com.quavizo.lehihi.union.model.bean.main.BaseMainBean
import com.quavizo.lehihi.union.model.bean.main.MainBean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

object MainDataConsumer : Consumer<BaseMainBean>{
    override fun accept(bean: BaseMainBean) {
        if (bean.state=="ok"){
            val menuBeans = bean.data?.menu_arr
            if (menuBeans != null){
                val menuIds = mutableListOf<String>()
                menuBeans.forEach { t ->
                    menuIds.add(t.menu_id)
                }
               val menus = MainPresenter.processFunctions()!!
                menus.forEach {
                    // Ids 1, 2, 13 and 15 keep their show and time values. Every other menu shows
                    // only if the server listed its id; for example, id 7 shows when menu_arr
                    // holds "7".
                    if (it.id!=1L&&it.id!=2L&&it.id!=15L&&it.id!=13L){
                        it.show = menuIds.contains(it.id.toString())
                        it.time = System.currentTimeMillis()
                    }
                }
                App.box.boxFor(FunctionBean::class.java).put(menus)//存储全部功能菜单
            }
            // This is posted even when menu_arr is null, and a null data field is replaced by an
            // empty MainBean.
            EventBus.getDefault().post(HomeEvent(bean.data?:MainBean()))
        }else{
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
