/*
 * Helpers for the course-plan screens: price tables keyed by grade and term, plan title building,
 * asset text loading, time-range and name formatting, and a result view placed into a state
 * layout. The functions keep no state between calls. The name helpers read the current user from
 * UserUtils, and readAssetText reads through the application's AssetManager.
 */
package com.dalbevel.ui.courseplan

import android.app.Activity
import android.content.res.AssetManager
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.TickItemBinding
import com.zenvaro.utils.ColorUtils
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.TimeUtils
import com.zenvaro.widget.StateHeadLayout
import com.dalbevel.MainApplication
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.utils.UserUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

private val lowPriceByTerm: Map<String, String> = mapOf(
    "寒假" to "¥840",
    "暑假" to "¥840",
    "秋季" to "¥2160",
    "春季" to "¥2160"
)

private val highPriceByTerm: Map<String, String> = mapOf(
    "寒假" to "¥910",
    "暑假" to "¥910",
    "秋季" to "¥2340",
    "春季" to "¥2340"
)

/**
 * Grade key 1 selects the lower term prices and key 2 the higher ones; any other grade, or a term
 * other than the four listed, gives null on lookup.
 */
private val priceByGrade: Map<Int, Map<String, String>> = mapOf(
    1 to lowPriceByTerm,
    2 to highPriceByTerm
)

fun buildPlanTitle(planBean: CoursePlanBean?): String {
    val term = planBean?.term ?: 0
    // A positive term becomes a suffix, so a seasonType of "秋季" with term 2 gives "【秋-2】", and a
    // term of 0 or null gives "【秋】".
    val period = if (term > 0) "-${planBean?.term}" else ""
    var result =
        "【${planBean?.seasonType?.substring(0, 1) ?: ""}${period}】 ${planBean?.gradeTypeCh}${planBean?.subject}${planBean?.saleMode}"
    // The longer form, with gradeCh, editionCh and levelName in place of gradeTypeCh, is used only
    // when both editionCh and levelKey are non-empty.
    if (!planBean?.editionCh.isNullOrEmpty())
        if (!planBean?.levelKey.isNullOrEmpty()) result =
            "【${planBean?.seasonType?.substring(0, 1) ?: ""}${period}】${planBean?.gradeCh}${planBean?.subject}${planBean?.editionCh}${planBean?.saleMode} ${planBean?.levelName}"
    return result
}

fun readAssetText(fileName: String): String {
    val stringBuffer = StringBuffer()
    try {
        val assetManager: AssetManager = MainApplication.getApplication().assets
        BufferedReader(
            InputStreamReader(
                assetManager.open(fileName)
            )
        ).use { bf ->

        var line = bf.readLine()
        // Lines are appended with no separator, so the line breaks of the asset are dropped from
        // the result.
        while (line != null) {
            stringBuffer.append(line)
            line = bf.readLine()
        }
        }
    } catch (e: IOException) {
        // On a read failure the error is logged and whatever was read so far is returned, which
        // can be an empty string.
        e.printStackTrace()
        LogUtils.e("assets 资源读取失败 message :${e.message}")
    }

    return stringBuffer.toString()
}

fun appendTimeRange(f: String?, s: Long?, e: Long?): String {
    return "$f ${formatTimeRange(s, e)}"
}

fun formatTimeRange(s: Long?, e: Long?): String {
    // A null start or end is formatted as 0L rather than skipped.
    return ("${TimeUtils.formatTime(s ?: 0L)}~${TimeUtils.formatTime(e ?: 0L)}")
}

fun formatTrimmedRange(s: String?, e: String?, dropCount: Int): String {
    return "${dropTrailingChars(s ?: "", dropCount)}~${dropTrailingChars(e ?: "", dropCount)}"
}

fun dropTrailingChars(value: String, dropCount: Int): String {
    // A value shorter than dropCount yields an empty string; for example, "12:30:00" with
    // dropCount 3 gives "12:30".
    if (value.length < dropCount) return ""
    return value.substring(0, value.length - dropCount)
}

fun getDisplayName(): String? {
    // The real name is used unless it is null or empty; otherwise the user name is returned.
    return UserUtils.getInstance().requireUser().realname.takeIf { it.isNullOrEmpty().not() }
        ?: UserUtils.getInstance().requireUser().username
}

fun showResultView(
    activity: Activity,
    stateFrameLayout: StateHeadLayout,
    checked: Boolean,
    title: String,
    bigMsg: String? = null,
    smallMsg: String? = null,
    onClickConfirmButton: () -> Unit
) {
    val tickItemBinding = TickItemBinding.inflate(activity.layoutInflater)
    tickItemBinding.tickView.let {
        // The tick is always shown checked and is not clickable; a false checked flag only
        // switches it to an unfilled outline stroked with c_ffdf42.
        it.setChecked(true)
        it.isClickable = false
        if (!checked) {
            it.config.normalStroke(ColorUtils.getColor(it.context, R.color.c_ffdf42))
            it.config.normalFill(false)
        }
    }
    tickItemBinding.title.text = title
    tickItemBinding.time.text = bigMsg
    tickItemBinding.tickText.text = smallMsg
    tickItemBinding.tickTextView.setOnClickListener {
        // Ignore repeated clicks within 500 ms
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/courseplan/CoursePlanCommonKt\$showResultView\$2onClick(Landroid/view/View;)V",
                500L
            )
        ) return@setOnClickListener
        onClickConfirmButton()
    }
    // The inflated result view replaces the state layout's custom view.
    stateFrameLayout.setCustomView(tickItemBinding.root)
}

/** The name the student is greeted by: the real name, or the user name without one. */
fun getStudentName(): String? = getDisplayName()
