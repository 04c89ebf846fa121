/*
 * Wires apply-screen item classes to the binders that draw them and supplies the shared card
 * margins those binders use. A caller passes one item class per register call together with the
 * selection state and callbacks, and each matched class gets a new binder instance added to the
 * given BaseBinderAdapter. Six info types share the generic ApplyInfoItemBinder, and levels and
 * first-date lists get their own binders. Titles, title names and dividing lines get binders that
 * need no callbacks. A class not listed is silently ignored.
 */
package com.dalbevel.ui.courseplan.info.proxyapply.view.binder

import com.chad.library.adapter.base.BaseBinderAdapter
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.MainApplication
import com.dalbevel.model.AdapterTitle
import com.dalbevel.model.AdapterTitleName
import com.dalbevel.model.courseplan.apply.ApplyDividingLine
import com.dalbevel.model.courseplan.apply.ApplyEditionInfo
import com.dalbevel.model.courseplan.apply.ApplyFirstDateListInfo
import com.dalbevel.model.courseplan.apply.ApplyGradeInfo
import com.dalbevel.model.courseplan.apply.ApplyInfoItem
import com.dalbevel.model.courseplan.apply.ApplyItem
import com.dalbevel.model.courseplan.apply.ApplyLevelInfo
import com.dalbevel.model.courseplan.apply.ApplyModeInfo
import com.dalbevel.model.courseplan.apply.ApplyProgressInfo
import com.dalbevel.model.courseplan.apply.ApplySelectInfo
import com.dalbevel.model.courseplan.apply.ApplyTimeCycleInfo
import com.dalbevel.model.courseplan.apply.ApplyWeekCycleInfo

object BinderRegistry {

    /**
     * Converted to pixels once, when the object is first used, from the application's display
     * density, so MainApplication.application must already be set by then. At density 3, 4dp gives
     * 12px.
     */
    private val SMALL_MARGIN = ScreenUtils.dp2px(MainApplication.application, 4f)
    /**
     * At density 3, 6dp gives 18px.
     */
    private val BIG_MARGIN = ScreenUtils.dp2px(MainApplication.application, 6f)

    fun smallMargin(): Int {
        return SMALL_MARGIN
    }

    fun bigMargin(): Int {
        return BIG_MARGIN
    }

    /**
     * Call once for each item class that may appear in the list. select reaches every
     * ApplyInfoItem binder and the level binder, while selectFirstDate, which may be null, goes
     * only to the first-date list binder.
     */
    fun register(
        binderAdapter: BaseBinderAdapter,
        clazz: Class<ApplyItem>,
        selectInfo: ApplySelectInfo,
        select: (info: ApplyInfoItem) -> Unit,
        selectFirstDate: ((info: ApplyFirstDateListInfo) -> Unit)?
    ) {
        // Matching uses exact Class equality, so a subclass of a listed type does not fall into
        // its parent's branch.
        when (clazz) {
            AdapterTitle::class.java ->
                binderAdapter.addItemBinder(AdapterTitle::class.java, AdapterTitleItemBinder(), null)

            AdapterTitleName::class.java ->
                binderAdapter.addItemBinder(AdapterTitleName::class.java, AdapterTitleNameBinder(), null)

            ApplyDividingLine::class.java ->
                binderAdapter.addItemBinder(ApplyDividingLine::class.java, ApplyDividingLineBinder(), null)

            ApplyLevelInfo::class.java ->
                binderAdapter.addItemBinder(
                    ApplyLevelInfo::class.java,
                    ApplyLevelBinder(selectInfo, select),
                    null
                )

            ApplyGradeInfo::class.java ->
                binderAdapter.addItemBinder(
                    ApplyGradeInfo::class.java,
                    ApplyInfoItemBinder(selectInfo, select),
                    null
                )

            ApplyModeInfo::class.java ->
                binderAdapter.addItemBinder(
                    ApplyModeInfo::class.java,
                    ApplyInfoItemBinder(selectInfo, select),
                    null
                )

            ApplyEditionInfo::class.java ->
                binderAdapter.addItemBinder(
                    ApplyEditionInfo::class.java,
                    ApplyInfoItemBinder(selectInfo, select),
                    null
                )
            ApplyProgressInfo::class.java ->
                binderAdapter.addItemBinder(
                    ApplyProgressInfo::class.java,
                    ApplyInfoItemBinder(selectInfo, select),
                    null
                )

            ApplyWeekCycleInfo::class.java ->
                binderAdapter.addItemBinder(
                    ApplyWeekCycleInfo::class.java,
                    ApplyInfoItemBinder(selectInfo, select),
                    null
                )
            // Time cycles use the same generic binder, which checks their enabled flag itself.
            ApplyTimeCycleInfo::class.java ->
                binderAdapter.addItemBinder(
                    ApplyTimeCycleInfo::class.java,
                    ApplyInfoItemBinder(selectInfo, select),
                    null
                )

            // A null selectFirstDate yields first-date rows that ignore taps.
            ApplyFirstDateListInfo::class.java ->
                binderAdapter.addItemBinder(
                    ApplyFirstDateListInfo::class.java,
                    ApplyFirstDateListBinder(selectInfo, selectFirstDate),
                    null
                )
        }
    }
}
