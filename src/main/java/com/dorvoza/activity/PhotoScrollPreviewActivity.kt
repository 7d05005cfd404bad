/*
 * Shows a list of image addresses as swipeable full-screen pages, starting at a chosen index.
 * launch packs the list and the start index into the Intent. The lazy properties read them back on
 * first use, so they are only valid once the activity has its intent. onCreate sets the title,
 * then initAction gives the pager a PhotoAdapter, jumps to the start page and keeps a 1-based page
 * counter in the title in step with swipes.
 */
package com.dorvoza.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.dorvoza.R

import java.io.Serializable

class PhotoScrollPreviewActivity:BaseActivity() {

    /**
     * Defaults to 0 when the extra is absent, so the pager then opens on the first photo.
     */
    val position: Int by lazy { intent.getIntExtra("position",0) }
    val photoList: List<String> by lazy { intent.getSerializableExtra("photoList") as MutableList<String> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_scroll_preview)
        titleView.setTitle("图片预览")
        // A single photo keeps the plain title; with more, the counter is 1-based, e.g. position 2
        // in a list of 5 shows 3/5.
        if (photoList.size > 1) {
            titleView.setTitle("图片预览${position+1}/${photoList.size}")
        }
        initAction()
    }

    fun initAction() {
        var adapter = PhotoAdapter(this, photoList)
        findViewById<ViewPager>(R.id.photo_pager).adapter = adapter
        // Set after the adapter, because the pager needs the adapter's count before it can select
        // the start page.
        findViewById<ViewPager>(R.id.photo_pager).currentItem = position
        findViewById<ViewPager>(R.id.photo_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                arg0: Int,
                arg1: Float,
                arg2: Int
            ) {
            }

            // arg0 is the 0-based page just selected, shown 1-based against the list size.
            override fun onPageSelected(arg0: Int) {
                titleView.setTitle("图片预览${arg0 +1 }/${photoList.size}")
            }

        })
    }

    /**
     * Inflates one page per list entry on demand and returns that view as the page key, so
     * isViewFromObject only needs an identity check.
     */
    class PhotoAdapter(context: PhotoScrollPreviewActivity, photoList: List<String>) : PagerAdapter() {
        var mContext = context
        var mPhotoList = photoList

        override fun getCount(): Int {
            return mPhotoList.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View =
                LayoutInflater.from(mContext).inflate(R.layout.photo_preview_layout, null)
            val photoView = view.findViewById<ImageView>(R.id.pv_photo)
            // Glide loads the entry for this position into the page's image view and shows the
            // default picture until it arrives.
            Glide.with(mContext).load(mPhotoList[position]).placeholder(R.drawable.ic_default_pic).into(photoView)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        // Pages are always rebuilt when the data set changes
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }
    }

    companion object {
        fun launch(context: Context, photoList: List<String>, position: Int) {
            val intent = Intent()
            // The list must be Serializable to travel in the Intent; this cast throws
            // ClassCastException if the given List is not.
            intent.putExtra("photoList",photoList as Serializable)
            intent.putExtra("position",position)
            intent.setClass(context,PhotoScrollPreviewActivity::class.java)
            context.startActivity(intent)
        }
    }

}
