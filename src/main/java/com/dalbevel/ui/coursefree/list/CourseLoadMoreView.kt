/*
 * Supplies the load-more footer for course lists. One layout is inflated as the root, and each
 * load state is mapped to a child layout inside it that the base class switches between as the
 * state changes.
 */
package com.dalbevel.ui.coursefree.list

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvaro.dalbevel.R

class CourseLoadMoreView : BaseLoadMoreView() {
    /**
     * 根据不同的状态，呈现不同的视图界面
     * Load more view can change by different states
     */
    override fun getRootView(parent: ViewGroup): View {
        // Every state view below is looked up by id inside this inflated layout, so each of those
        // ids must exist in it.
        return parent.getItemView(R.layout.structure_load_more)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.structure_load_more_load_layout)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.structure_load_more_complete_layout)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.structure_load_more_error_layout)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.structure_load_more_fail_layout)
    }
}
