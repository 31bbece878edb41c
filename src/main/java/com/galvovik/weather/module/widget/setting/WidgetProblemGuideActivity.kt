/*
 * A help page with two grids of topics, four per row, filled from BradaDexCatalog.guides and
 * BradaDexCatalog.cleanerGuides. Both grids use GuideAdapter, which shows each entry's name and
 * icon. A tap opens WidgetImageGuideActivity with that entry's title and image ids, which are
 * separate fields from the name shown in the grid. The two click listeners differ only in which
 * adapter they read, so the position always indexes the list of the grid that was tapped.
 */
package com.galvovik.weather.module.widget.setting

import ui.adapter.BaseRecyclerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.WidgetProblemGuideBinding
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.galvovik.weather.module.widget.setting.objects.BradaDexData
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.Utils
import navigation.ActivityNavigator
import bradadex.BradaDexCatalog

/**
 * @Description : 问题帮助页
 */
class WidgetProblemGuideActivity : KiiBaseActivity<WidgetProblemGuideBinding>() {

    override fun createBinding(inflater: LayoutInflater): WidgetProblemGuideBinding {
        return WidgetProblemGuideBinding.inflate(inflater)
    }

    override fun initViews() {
        binding.backAction.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                ActivityNavigator.finishActivity(WidgetProblemGuideActivity::class.java)
            }
        })

        // The first grid holds the general guides, and its listener is attached after its adapter.
        val firstGuides: List<BradaDexData> = BradaDexCatalog.guides
        val firstAdapter = GuideAdapter(this, firstGuides)
        binding.firstGrid.setLayoutManager(GridLayoutManager(this, 4))
        binding.firstGrid.setAdapter(firstAdapter)
        firstAdapter.itemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // getItem may yield null, for example for an out-of-range position, and then
                // nothing opens.
                val data: BradaDexData? = firstAdapter.getItem(position) as BradaDexData?
                if (null != data) {
                    // A null or empty title or image list is dropped by buildArguments, so the
                    // guide page can open blank.
                    Utils.startActivity(
                        this@WidgetProblemGuideActivity,
                        WidgetImageGuideActivity::class.java,
                        WidgetImageGuideActivity.buildArguments(data.title, data.imageId)
                    )
                }
            }
        }

        // The second grid repeats the same wiring over the cleaner guides, with its own adapter
        // and positions.
        val secondGuides: List<BradaDexData> = BradaDexCatalog.cleanerGuides
        val secondAdapter = GuideAdapter(this, secondGuides)
        binding.secondGrid.setLayoutManager(GridLayoutManager(this, 4))
        binding.secondGrid.setAdapter(secondAdapter)
        secondAdapter.itemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val data: BradaDexData? = secondAdapter.getItem(position) as BradaDexData?
                if (null != data) {
                    Utils.startActivity(
                        this@WidgetProblemGuideActivity,
                        WidgetImageGuideActivity::class.java,
                        WidgetImageGuideActivity.buildArguments(data.title, data.imageId)
                    )
                }
            }
        }
    }

    /**
     * The list may be null and is passed straight to BaseRecyclerAdapter.
     */
    class GuideAdapter(context: Context, mDatas: List<BradaDexData>?) :
        BaseRecyclerAdapter<BradaDexData, RecyclerView.ViewHolder>(context, mDatas) {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This cast holds because onCreateViewHolder only ever returns GuideViewHolder. The
            // super call runs the base class's binding before the item's own fields are set.
            val vh: GuideViewHolder = holder as GuideViewHolder
            super.onBindViewHolder(vh, position)
            val data: BradaDexData? = getItem(position) as BradaDexData?
            if (null != data) {
                // The optional-call operators make a layout without these views bind nothing
                // instead of crashing.
                vh.title?.setText(data.name)
                vh.icon?.setImageResource(data.iconId)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflating with the parent but attachToRoot false gives the item the RecyclerView's
            // layout params, while leaving the attaching to the RecyclerView.
            val view: View = LayoutInflater.from(context).inflate(R.layout.widget_guide_item, parent, false)
            return GuideViewHolder(view)
        }

        class GuideViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            /**
             * These fields are nullable because findViewById returns null when widget_guide_item
             * lacks the id.
             */
            var title: TextView? = null
            var icon: ImageView? = null

            init {
                title = view.findViewById(R.id.widget_guide_item_title) as TextView?
                icon = view.findViewById(R.id.widget_guide_item_icon) as ImageView?
            }
        }
    }

    /**
     * The status bar holder view from the layout is returned as the status bar target.
     */
    override fun getStatusBarTargetView(): View? {
        return binding.widgetProblemGuideStatusHolderView
    }
}
