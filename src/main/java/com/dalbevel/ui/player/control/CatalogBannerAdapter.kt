/*
 * Binds each banner page, given as an image URL string, to a shape-image layout and loads it
 * through the image loader. The same default drawable is shown while loading and when loading
 * fails.
 */
package com.dalbevel.ui.player.control

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ShapeImageBinding
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import lib.image.loader.ImageLoader

class CatalogBannerAdapter : BaseBannerAdapter<String>() {
    override fun bindData(
        holder: BaseViewHolder<String>,
        data: String?,
        position: Int,
        pageSize: Int
    ) {
        // Binding to another type skips the page, leaving the view unchanged.
        val dataBinding = DataBindingUtil.bind<ViewDataBinding>(holder.itemView) as? ShapeImageBinding ?: return
        ImageLoader.builder().apply {
            load(data)
            placeholder(R.drawable.ic_default)
            error(R.drawable.ic_default)
            into(dataBinding.imageView)
        }
    }

    /**
     * Every view type inflates the same layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.image_item
    }
}
