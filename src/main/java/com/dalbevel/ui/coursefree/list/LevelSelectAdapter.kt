/*
 * Binds selectable level rows and hands a tapped level to callBack. Every row receives the shared
 * curLevel field, so its layout can reflect the current selection. Each row also styles the
 * bracketed part of the level name and formats the target score.
 */
package com.dalbevel.ui.coursefree.list

import android.graphics.Color
import android.view.View
import androidx.databinding.ObservableField
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LevelBinding2
import com.dalbevel.model.Level
import com.dalbevel.widget.span.TextStyleConfig
import com.dalbevel.widget.span.TextStyler

class LevelSelectAdapter(
    val curLevel: ObservableField<Level?>,
    private val callBack: (Level) -> Unit
) : BaseQuickAdapter<Level, BaseDataBindingHolder<LevelBinding2>>(R.layout.level_2),
    OnItemClickListener {
    init {
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        callBack.invoke(data[position])
    }

    override fun convert(holder: BaseDataBindingHolder<LevelBinding2>, item: Level) {
        val binding = holder.dataBinding ?: return
        binding.level = item
        binding.observableField = curLevel

        // For the name "A(30m)", timeStart is 1. Removing '(' gives "A30m)" with ')' at 4, and the
        // shown text is "A30m", so characters 1 to 4 ("30m") are styled. A name that starts with
        // '(' or lacks either bracket is shown unstyled.
        val timeStart = item.name?.indexOf('(') ?: -1
        val time = item.name?.replace("(", "")
        val timeEnd = time?.indexOf(')') ?: -1
        val timeString = time?.replace(")", "")
        if (timeStart > 0 && timeEnd > 0 && !timeString.isNullOrEmpty()) {
            val timeColor = Color.parseColor("#5C617C")
            TextStyler.applyStyle(
                TextStyleConfig(
                    context, binding.timeText, timeString,
                    timeStart, timeEnd, color = timeColor,
                    fontSize = 10f, marginLeft = 2f, marginTop = 4f, marginRight = 0f, marginBottom = 2f
                )
            )
        } else {
            binding.timeText.text = item.name
        }
        var score = item.score
        // Scores without a range get a trailing plus unless they contain "100", and then a space
        // goes before 分. So "80分" becomes "80 分+", while "60-80分" becomes "60-80 分". A null score
        // leaves just "目标 ".
        if (score != null && !score.contains("-")) {
            score = if (score?.contains("100") == true) {
                score
            } else {
                "$score+"
            }
        }
        score = score?.replace("分", " 分")
        binding.statusText.text = "目标 ${score.orEmpty()}"
        binding.executePendingBindings()
    }
}
