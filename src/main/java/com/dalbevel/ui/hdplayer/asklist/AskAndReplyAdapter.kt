/*
 * Binds each AskAndReply item into a ShapeImageGridBinding row of item_ask_list, showing the
 * asker, the question thumbnail, a reformatted insert time, counts, an excellence marker and, when
 * there is one, a preview of the first reply. Tapping a row passes that item's id as a string to
 * the listener given at construction; if that listener is null, taps do nothing.
 */
package com.dalbevel.ui.hdplayer.asklist

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ShapeImageGridBinding
import com.zenvaro.utils.TimeUtils
import com.dalbevel.model.AskAndReply
import lib.image.loader.ImageLoader

class AskAndReplyAdapter(private var askDetailListener: ((askId: String) -> Unit)?) :
    BaseQuickAdapter<AskAndReply, BaseDataBindingHolder<ShapeImageGridBinding>>(R.layout.item_ask_list),
    OnItemClickListener {

    init {
        // The adapter registers itself as its own click handler, so onItemClick below receives the
        // row taps.
        setOnItemClickListener(this)
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        askDetailListener?.invoke(data[position].id.toString())
    }

    override fun convert(
        holder: BaseDataBindingHolder<ShapeImageGridBinding>,
        item: AskAndReply
    ) {
        // If the holder has no data binding, the row is left unbound.
        val binding = holder.dataBinding ?: return
        binding.nameText.text = item.username
        ImageLoader.request().apply {
            placeholder(R.drawable.icon_circle_default)
            error(R.drawable.icon_circle_default)
            load(item.userImg)
        }.into(binding.badgeImage)
        binding.countText.text = item.title
        ImageLoader.request().apply {
            placeholder(R.drawable.bg_default)
            error(R.drawable.icon_document)
            load(item.imgUrl)
        }.into(binding.thumbImage)
        // insertTime is parsed with the first pattern and shown in the second, as month, day, hour
        // and minute.
        binding.priceText.text =
            TimeUtils.formatTime(item.insertTime, "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm")
        // Visibility is set in both branches because holders are reused, so a row without replies
        // would otherwise keep the previous item's reply block. The size check ensures index 0
        // exists.
        if ((item.reply?.size ?: 0) > 0) {
            binding.rootLayout.visibility = View.VISIBLE
            val reply = item.reply!![0]
            ImageLoader.request().apply {
                placeholder(R.drawable.bg_corner_4dp)
                error(R.drawable.bg_corner_4dp)
                load(reply.userImg)
            }.into(binding.coverImage)
            binding.durationText.text = reply.username
            // A reply flagged with attachment data shows a fixed notice instead of its content,
            // and a null content shows as empty text.
            binding.titleText.text = if (reply.hasAttachmentData == true) {
                "回复包含附件，请点击查看"
            } else {
                reply.content ?: ""
            }
        } else {
            binding.rootLayout.visibility = View.GONE
        }
        binding.tagText.text = "${item.praiseCount} 点赞 · ${item.replyCount} 回复"
        binding.subtitleText.visibility =
            if (item.isExcellent == 1) View.VISIBLE else View.GONE
        binding.executePendingBindings()
    }
}
