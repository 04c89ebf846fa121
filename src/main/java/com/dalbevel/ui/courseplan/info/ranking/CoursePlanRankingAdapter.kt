/*
 * Fills each ranking row: it highlights the current user's row, loads the avatar, shows a medal
 * for the top three places and formats a summary of question count and rate. Rows are recycled, so
 * each branch sets both states of the background and the medal. No value is left over from an
 * earlier item.
 */
package com.dalbevel.ui.courseplan.info.ranking

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CoursePlanRankingItemBinding
import com.zenvaro.utils.ColorUtils
import com.dalbevel.MainApplication
import com.dalbevel.model.courseplan.CoursePlanRanking
import lib.image.loader.ImageLoader

class CoursePlanRankingAdapter :
    BaseQuickAdapter<CoursePlanRanking, BaseDataBindingHolder<CoursePlanRankingItemBinding>>(
        R.layout.course_plan_ranking_item
    ) {
    override fun convert(
        holder: BaseDataBindingHolder<CoursePlanRankingItemBinding>,
        item: CoursePlanRanking
    ) {
        val binding = holder.dataBinding ?: return
        // isSelf is set by the view model when the row's userId matches the logged-in user.
        if (item.isSelf) {
            binding.container.setBackgroundColor(
                ColorUtils.getColor(
                    MainApplication.application,
                    R.color.color_EBF5FF
                )
            )
        } else {
            binding.container.background = null
        }
        binding.ranking = item
        // The default head placeholder is shown while faceData loads.
        ImageLoader.newRequest().apply {
            placeholder(R.drawable.default_girl_head)
            load(item.faceData)
            into(binding.avatar)
        }
        // Orders 1 to 3 get a medal image. Any other order, including 0, hides it.
        when (item.order) {
            1 -> {
                binding.medalIcon.visibility = View.VISIBLE
                binding.medalIcon.setImageResource(R.drawable.ranking_1)
            }

            2 -> {
                binding.medalIcon.visibility = View.VISIBLE
                binding.medalIcon.setImageResource(R.drawable.ranking_2)
            }

            3 -> {
                binding.medalIcon.visibility = View.VISIBLE
                binding.medalIcon.setImageResource(R.drawable.ranking_3)
            }

            else -> {
                binding.medalIcon.visibility = View.GONE
            }
        }
        // Example: 10 questions plus 2 same-type questions with pointQuestionRate 80 give
        // "12/80%". A total of 0 gives "--/--".
        var question = item.questionCount + item.sameQuestionCount
        binding.rankText.text = if (question == 0) "--/--" else "${question}/${item.pointQuestionRate}%"

    }

}
