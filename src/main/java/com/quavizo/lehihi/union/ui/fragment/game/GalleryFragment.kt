/*
 * Shows a swipeable gallery of between one and five images and lets the user save the page on
 * screen as a PNG. initView reads the image count, a 1-based start position and the URL list from
 * Hawk. It wires the close handlers and a page listener, then inflates one page view per URL into
 * the list that matches the count and hands that list to the adapter. savePic picks the same list
 * by count and indexes it with currentPosition, which the page listener keeps current. It then
 * renders that page's image view to a bitmap and writes it to a timestamped file.
 */
package com.quavizo.lehihi.union.ui.fragment.game

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.ui.adapter.MyPagerAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.widget.CustomToast
import com.quavizo.lehihi.union.utils.GlideUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Holds the values read from Hawk and the page views built from them; the annotation only silences
 * the two named lint checks.
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
class GalleryFragment : BaseFragment() {

    /**
     * Number of images; it picks which pagerN list initView fills and savePic reads, and stays -1
     * until initView runs.
     */
    var total = -1
    /**
     * 1-based index of the image to open on, so 3 with total 5 labels "3/5" and opens page index
     * 2.
     */
    var position = -1
    /**
     * Image URLs; only indexes 0 to total-1 are read, so the list needs at least total entries.
     */
    var data: List<String> = ArrayList()
    override fun getLayoutId(): Int = R.layout.fragment_gallery

    /**
     * One list per possible count; only the list whose count equals total gets views, and savePic
     * must index that same list.
     */
    val pager1 = ArrayList<View>()
    val pager2 = ArrayList<View>()
    val pager3 = ArrayList<View>()
    val pager4 = ArrayList<View>()
    val pager5 = ArrayList<View>()
    /**
     * Starts with no pages; the pager shows nothing until setMData is given a filled list.
     */
    val adapter = MyPagerAdapter(ArrayList())

    override fun initView() {
        // All three values are read before any view is built, because the branch below and the
        // initial page both depend on them.
        total =  Hawk.get<Int>(HawkKeys.gallery_total)
        position =  Hawk.get<Int>(HawkKeys.gallery_position)
        data =  Hawk.get(HawkKeys.gallery_data)
        view!!.findViewById<Button>(R.id.btnBack).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The back button and a click on the pager do the same thing: store false under
                // LOGIN_TO_MAIN, then close the host activity.
                Hawk.put(HawkKeys.LOGIN_TO_MAIN, false)
                activity!!.finish()
            }
        })
        view!!.findViewById<ViewPager>(R.id.vp).adapter = adapter
        view!!.findViewById<ViewPager>(R.id.vp).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                Hawk.put(HawkKeys.LOGIN_TO_MAIN, false)
                activity!!.finish()
            }
        })

        view!!.findViewById<Button>(R.id.btnSave).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes the 0-based index of the page on screen, kept by onPageSelected below.
                savePic(currentPosition)
            }
        })

        // Registered before the initial currentItem is set, so a jump to a non-zero page reaches
        // onPageSelected and sets currentPosition and the label. Opening on page 0 fires nothing,
        // which the 0 default of currentPosition and the label set below already match.
        view!!.findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                // Shows the 0-based page index as 1-based, so page 0 of 4 reads "1/4".
                view!!.findViewById<TextView>(R.id.tvPosition).text = "${position+1}/$total"
            }

        })
        // With a count of 0 the pager stays empty and the label keeps its layout text.
        if (total != 0) {
            when (total) {
                1 -> {
                    val iv1 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)
                    // Each branch inflates a fresh page from the same layout and starts an async
                    // load of one URL into its iv view.
                    GlideUtils.loadWithUrl(context!!, data[0], iv1.findViewById(R.id.iv),2)
                    pager1.add(iv1)
                    adapter.setMData(pager1)
                }
                2 -> {
                    val iv1 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)
                    val iv2 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)
                    GlideUtils.loadWithUrl(context!!, data[0], iv1.findViewById(R.id.iv),2)
                    GlideUtils.loadWithUrl(context!!, data[1], iv2.findViewById(R.id.iv),2)
                    pager2.add(iv1)
                    pager2.add(iv2)
                    adapter.setMData(pager2)
                }
                3 -> {
                    val iv1 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)
                    val iv2 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)
                    val iv3 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)

                    GlideUtils.loadWithUrl(context!!, data[0], iv1.findViewById(R.id.iv),2)
                    GlideUtils.loadWithUrl(context!!, data[1], iv2.findViewById(R.id.iv),2)
                    GlideUtils.loadWithUrl(context!!, data[2], iv3.findViewById(R.id.iv),2)

                    pager3.add(iv1)
                    pager3.add(iv2)
                    pager3.add(iv3)
                    adapter.setMData(pager3)
                }
                4 -> {
                    val iv1 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)
                    val iv2 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)
                    val iv3 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)
                    val iv4 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)

                    GlideUtils.loadWithUrl(context!!, data[0], iv1.findViewById(R.id.iv),2)
                    GlideUtils.loadWithUrl(context!!, data[1], iv2.findViewById(R.id.iv),2)
                    GlideUtils.loadWithUrl(context!!, data[2], iv3.findViewById(R.id.iv),2)
                    GlideUtils.loadWithUrl(context!!, data[3], iv4.findViewById(R.id.iv),2)

                    pager4.add(iv1)
                    pager4.add(iv2)
                    pager4.add(iv3)
                    pager4.add(iv4)
                    adapter.setMData(pager4)
                }
                5 -> {
                    val iv1 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)
                    val iv2 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)
                    val iv3 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)
                    val iv4 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)
                    val iv5 = LayoutInflater.from(context).inflate(R.layout.vp_gallery_image, null)

                    GlideUtils.loadWithUrl(context!!, data[0], iv1.findViewById(R.id.iv),2)
                    GlideUtils.loadWithUrl(context!!, data[1], iv2.findViewById(R.id.iv),2)
                    GlideUtils.loadWithUrl(context!!, data[2], iv3.findViewById(R.id.iv),2)
                    GlideUtils.loadWithUrl(context!!, data[3], iv4.findViewById(R.id.iv),2)
                    GlideUtils.loadWithUrl(context!!, data[4], iv5.findViewById(R.id.iv),2)

                    pager5.add(iv1)
                    pager5.add(iv2)
                    pager5.add(iv3)
                    pager5.add(iv4)
                    pager5.add(iv5)
                    adapter.setMData(pager5)
                }
            }
            // Tells the pager that the adapter's page list has changed, so it shows the new pages
            // before the current item is set.
            adapter.notifyDataSetChanged()
            // Uses the stored 1-based position directly, matching what onPageSelected would show
            // for page position-1.
            view!!.findViewById<TextView>(R.id.tvPosition).text = "$position/$total"
            // Converts to a 0-based page index; position 1 gives page 0, which fires no selection
            // and leaves currentPosition at 0.
            view!!.findViewById<ViewPager>(R.id.vp).currentItem = position-1
        }

    }
    /**
     * 0-based index of the selected page, starting at 0 to match the pager's first page.
     */
    var currentPosition: Int = 0

    override fun initData() {

    }

    /**
     * Any count other than 1 to 4 falls to pager5, so the index must lie within whichever list
     * initView filled.
     */
    private fun savePic(position: Int) {
        val view: View
        when (total) {
            1 -> view = pager1[position]
            2 -> view = pager2[position]
            3 -> view = pager3[position]
            4 -> view = pager4[position]
            else -> view = pager5[position]
        }
        // Captures what the image view currently shows, at its current size, rather than fetching
        // the URL again.
        val bitmap = getViewBitmap(view.findViewById(R.id.iv))
        val saveState = saveImage(bitmap!!)
        CustomToast.leftToast("保存${if (saveState) "成功" else "失败"}", null)
    }

    private fun getViewBitmap(view: View?): Bitmap? {
        var bitmap: Bitmap? = null
        if (view != null) {
            // Makes a bitmap of the view's laid-out width and height and draws the view into it;
            // it returns null only when no view is passed.
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap!!)
            view.draw(canvas)
        }
        return bitmap
    }


    private fun saveImage(bitmap: Bitmap): Boolean {
        // The millisecond timestamp in the name keeps each save separate from earlier ones in the
        // camera folder.
        val file = File("/sdcard/DCIM/Camera/", "lehihiUnion"+System.currentTimeMillis()+"gallery.png")
        if (file.exists()) {
            // Removes any file with the same name so the stream writes a fresh file.
            file.delete()
        }
        try {
            // use closes the stream even if compress or flush throws; PNG is lossless, so the
            // quality value 100 has no effect.
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // Either failure returns false, so the toast reports failure instead of the exception
            // escaping the click handler.
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        // Reached only when the stream opened and flushed without throwing.
        return true
    }
}
