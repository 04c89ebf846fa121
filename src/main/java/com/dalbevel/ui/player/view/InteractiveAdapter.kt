/*
 * List adapter for interactive question messages. For each row, convert sets the title, student
 * and teacher text and the picture, and splits the creation time into a date label and a clock
 * label. The type icon shows only for message type 3. Row clicks are throttled and pass the item's
 * question id, as an Int, to the constructor callback.
 */
package com.dalbevel.ui.player.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.aspect.ClickThrottle as ClickAspect
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ShapeImageBaseBinding
import com.zenvaro.utils.TimeUtils
import com.dalbevel.model.courseplanvideo.Message
import lib.image.loader.ImageLoader

class InteractiveAdapter(val onItemClick: (questionId: Int) -> Unit) :
    BaseQuickAdapter<Message, BaseDataBindingHolder<ShapeImageBaseBinding>>(R.layout.item_interactive),
    OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignore repeated clicks within 500 ms
        if (ClickAspect.isFastClick(
                "com/dalbevel/ui/player/view/InteractiveAdapteronItemClick(Lcom/chad/library/adapter/base/BaseQuickAdapter;Landroid/view/View;I)V",
                500L
            )
        ) {
            return
        }
        // If the item or its questionId is null, the elvis return skips the callback, so the
        // caller never gets a placeholder id.
        onItemClick(data[position]?.questionId?.toInt() ?: return)
    }

    override fun convert(holder: BaseDataBindingHolder<ShapeImageBaseBinding>, item: Message) {
        val dataBinding = holder.dataBinding ?: return
        dataBinding.titleText.text = item.title
        dataBinding.studentDescText.text = item.studentDesc
        dataBinding.teacherText.text = item.teacherDesc ?: ""
        dataBinding.typeIcon.visibility = if (item.messageType == 3) View.VISIBLE else View.GONE

        ImageLoader.create().apply {
            data(item.pictureUrl)
            into(dataBinding.pictureView)
        }

        // Both labels are formatted from the same value converted with toLong; a null createdAt
        // leaves them untouched.
        item.createdAt?.let {
            dataBinding.dateText.text = TimeUtils.format(it.toLong(), "MM月dd日")
            dataBinding.timeText.text = TimeUtils.format(it.toLong(), "HH:mm")
        }

    }

}
