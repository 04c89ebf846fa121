/*
 * Supplies the tab count, the line indicator and one title view per tab to a CommonNavigator tab
 * strip. Each title view passes taps to onTabClickListener. As the pager scrolls, each title view
 * blends its text colour and size between the normal and selected values. Indicator and margin
 * settings are read only when a view is built, while colours, sizes and selectedBold are read
 * again in every scroll callback.
 */
package com.dalbevel.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.SpaceTextBinding
import com.zenvaro.utils.ScreenUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabTitleAdapter(
    private val titles: List<String>,
    private val badgeTitle: String = "",
    private val onTabClickListener: OnTabClickListener
) : CommonNavigatorAdapter() {

    /**
     * When true, titles start at normal weight and turn bold only while selected; when false they
     * stay bold.
     */
    var selectedBold = false

    /**
     * Margins, yOffset and lineWidth are in dp and converted with ScreenUtils.dp2px; text sizes
     * are in sp.
     */
    var yOffset = 0f
    var leftMargin = 0f
    /**
     * Private and never reassigned here, so the top margin is always 0 dp.
     */
    private var topMargin = 0f
    var rightMargin = 0f
    var bottomMargin = 10f
    var normalTextSize = 14f
    var selectedTextSize = 18f
    var normalColor = Color.BLACK
    var selectedColor = Color.BLACK
    var indicatorColor = Color.BLACK

    /**
     * Null until a title matching badgeTitle is built; if several titles match, the last one built
     * is kept.
     */
    var badgeView: TextView? = null
        private set

    var lineWidth = 8f

    override fun getCount(): Int {
        return titles.size
    }

    override fun getIndicator(context: Context): IPagerIndicator{
        val indicator = LinePagerIndicator(context).apply {
            // mode 2: line drawn with the exact given width
            mode = 2
            // Qualified with this@TabTitleAdapter because inside apply the bare names mean the
            // indicator's own lineWidth and yOffset.
            lineWidth = ScreenUtils.dp2px(context, this@TabTitleAdapter.lineWidth).toFloat()
            yOffset = ScreenUtils.dp2px(context, this@TabTitleAdapter.yOffset).toFloat()
            roundRadius = ScreenUtils.dp2px(context, 3f).toFloat()
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
            setColors(indicatorColor)
        }
        return indicator!!
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        // A new view is built on each call, so the listeners below act only on this tab's text.
        val titleView = CommonPagerTitleView(context)
        titleView?.setOnClickListener {
            onTabClickListener.onTabClick(index, titles[index])
        }

        val binding = DataBindingUtil.inflate<SpaceTextBinding>(
            LayoutInflater.from(context),
            R.layout.layout_space_text_2et_2,
            null, false
        )

        val space = binding.subtitleText
        // The starting weight is the reverse of selectedBold: normal when it is true, so
        // onSelected can make it bold, and bold otherwise.
        space.typeface = Typeface.defaultFromStyle(if (selectedBold) Typeface.NORMAL else Typeface.BOLD)
        // Starts at the selected size and title_color until the first onEnter or onLeave replaces
        // them.
        space.textSize = selectedTextSize
        space.gravity = Gravity.BOTTOM
        space.includeFontPadding = false
        space.text = titles[index]
        space.isSingleLine = true
        space.setTextColor(space.resources.getColor(R.color.title_color))

        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM
        )
        // Margins inset the text within the full-size title view; with the defaults only the
        // bottom is non-zero, at 10 dp.
        lp.setMargins(
            ScreenUtils.dp2px(context, leftMargin),
            ScreenUtils.dp2px(context, topMargin),
            ScreenUtils.dp2px(context, rightMargin),
            ScreenUtils.dp2px(context, bottomMargin)
        )

        titleView.setContentView(binding.root, lp)

        titleView?.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onDeselected(index: Int, totalCount: Int) {
                if (selectedBold) {
                    space.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                // Blends from the normal colour toward the selected colour as enterPercent goes
                // from 0 to 1.
                val color = ArgbEvaluatorHolder.eval(
                    enterPercent,
                    normalColor,
                    selectedColor
                )
                space.setTextColor(color)
                // Example: with normal 14, selected 18 and enterPercent 0.5, the size is 16 sp.
                val size = normalTextSize + (selectedTextSize - normalTextSize) * enterPercent
                space.textSize = size
            }

            override fun onSelected(index: Int, totalCount: Int) {
                if (selectedBold) {
                    space.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onLeave(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                val color = ArgbEvaluatorHolder.eval(
                    enterPercent,
                    selectedColor,
                    normalColor
                )
                space.setTextColor(color)
                // Mirror of onEnter: with the same sizes, enterPercent 0.25 gives 18 - 4 × 0.25 =
                // 17 sp.
                val size =
                    selectedTextSize + (normalTextSize - selectedTextSize) * enterPercent
                space.textSize = size
            }
        })


        // Only a title equal to badgeTitle gets the badge: titleText gets a red fill with 12 dp
        // rounded corners.
        if (titles[index] == badgeTitle) {
            badgeView = binding.titleText
            val drawable =
                MaterialShapeDrawable(ShapeAppearanceModel.builder().setAllCorners(RoundedCornerTreatment()).setAllCornerSizes(ScreenUtils.dp2px(context, 12f).toFloat()).build())
            drawable.setTint(Color.parseColor("#ffff0000"))
            drawable.setPaintStyle(Paint.Style.FILL)
            badgeView?.background = drawable

        }

        return titleView
    }

}
