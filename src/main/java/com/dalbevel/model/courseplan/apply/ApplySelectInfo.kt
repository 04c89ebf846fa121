/*
 * Holds the current choice for each of eight course application steps and keeps later steps
 * consistent when an earlier one changes. The setters form a reset chain: grade clears edition,
 * edition clears progress or week cycle, progress clears week cycle, week cycle clears time cycle,
 * and time cycle clears first date. Setting first date calls notifyChange, so a change anywhere
 * along that chain ends in one notification. Mode resets level and time cycle on its own path.
 * select routes an item to its setter, and selectInfoStr builds summary text from the chain's
 * names.
 */
package com.dalbevel.model.courseplan.apply

import androidx.databinding.BaseObservable

class ApplySelectInfo : BaseObservable() {

    /**
     * Grade has no notifyChange of its own; the edition reset it triggers carries the cascade down
     * to firstDateInfo, which notifies.
     */
    var gradeInfo: ApplyGradeInfo = ApplyGradeInfo("", null)
        set(value) {
            field = value
            editionInfo = ApplyEditionInfo("")
        }

    var levelInfo: ApplyLevelInfo = ApplyLevelInfo(null, "", null, null)
        set(value) {
            field = value
            notifyChange()
        }

    /**
     * Resetting levelInfo and timeCycleInfo each notifies, and the last line notifies again, so
     * one mode change gives several change events; grade, edition, progress and week cycle are
     * kept.
     */
    var modeInfo: ApplyModeInfo = ApplyModeInfo("")
        set(value) {
            field = value
            levelInfo = ApplyLevelInfo(null, "", null, null)
            timeCycleInfo = ApplyTimeCycleInfo("", null, "", 0L, 0L)
            notifyChange()
        }

    var editionInfo: ApplyEditionInfo = ApplyEditionInfo("")
        set(value) {
            field = value
            // With no progress chosen, the chain skips progress and clears week cycle directly;
            // otherwise clearing progress clears week cycle through its own setter.
            if (progressInfo.name.isNullOrEmpty()) {
                weekCycleInfo = ApplyWeekCycleInfo("")
            } else {
                progressInfo = ApplyProgressInfo("", -1)
            }
        }

    var progressInfo: ApplyProgressInfo = ApplyProgressInfo("", -1)
        set(value) {
            field = value
            weekCycleInfo = ApplyWeekCycleInfo("")
        }

    var weekCycleInfo: ApplyWeekCycleInfo = ApplyWeekCycleInfo("")
        set(value) {
            field = value
            timeCycleInfo = ApplyTimeCycleInfo("", null, "", 0L, 0L)
        }


    var timeCycleInfo: ApplyTimeCycleInfo = ApplyTimeCycleInfo("", null, "", 0L, 0L)
        set(value) {
            field = value
            firstDateInfo = ApplyFirstDateInfo("", null)
        }

    var firstDateInfo: ApplyFirstDateInfo = ApplyFirstDateInfo("", null)
        set(value) {
            field = value
            notifyChange()
        }

    /**
     * Returns the current value for the given step class; any class other than the eight gives
     * null.
     */
    fun getApplyInfoItem(clazz: Class<ApplyInfoItem>): ApplyInfoItem? {
        return when {
            clazz == ApplyLevelInfo::class.java -> levelInfo
            clazz == ApplyModeInfo::class.java -> modeInfo
            clazz == ApplyGradeInfo::class.java -> gradeInfo
            clazz == ApplyEditionInfo::class.java -> editionInfo
            clazz == ApplyProgressInfo::class.java -> progressInfo
            clazz == ApplyWeekCycleInfo::class.java -> weekCycleInfo
            clazz == ApplyTimeCycleInfo::class.java -> timeCycleInfo
            clazz == ApplyFirstDateInfo::class.java -> firstDateInfo
            else -> null
        }
    }

    /**
     * True when any of the eight current selections reports the given item name.
     */
    fun isSelect(name: String): Boolean {
        return levelInfo.getItemName() == name
                || modeInfo.getItemName() == name
                || gradeInfo.getItemName() == name
                || editionInfo.getItemName() == name
                || progressInfo.getItemName() == name
                || weekCycleInfo.getItemName() == name
                || timeCycleInfo.getItemName() == name
                || firstDateInfo.getItemName() == name
    }

    /**
     * Assigns through the property setters, so each selection clears the later steps as described
     * above; null, or an item of a type not listed, changes nothing.
     */
    fun select(item: ApplyInfoItem?) {
        if (item == null) return
        when (item) {
            is ApplyLevelInfo -> levelInfo = item
            is ApplyModeInfo -> modeInfo = item
            is ApplyGradeInfo -> {
                gradeInfo = item
            }
            is ApplyEditionInfo -> editionInfo = item
            is ApplyProgressInfo -> {
                progressInfo = item
            }
            is ApplyWeekCycleInfo -> {
                weekCycleInfo = item
            }
            is ApplyTimeCycleInfo -> {
                timeCycleInfo = item
            }
            is ApplyFirstDateInfo -> {
                firstDateInfo = item
            }
        }
    }

    /**
     * Joins the non-empty names from grade through first date with slashes, leaving out level and
     * mode; e.g. grade "G", no edition and progress "P" give "G/P", while an empty grade with
     * edition "E" gives "/E".
     */
    fun selectInfoStr(): String {
        val builder = StringBuilder()
        if (gradeInfo.name.isNullOrEmpty().not()) {
            builder.append(gradeInfo.name)
        }
        if (editionInfo.name.isNullOrEmpty().not()) {
            builder.append("/" + editionInfo.name)
        }

        if (progressInfo.name.isNullOrEmpty().not()) {
            builder.append("/" + progressInfo.name)
        }

        if (weekCycleInfo.name.isNullOrEmpty().not()) {
            builder.append("/" + weekCycleInfo.name)
        }

        if (timeCycleInfo.name.isNullOrEmpty().not()) {
            builder.append("/" + timeCycleInfo.name)
        }

        if (firstDateInfo.name.isNullOrEmpty().not()) {
            builder.append("/" + firstDateInfo.name)
        }
        return builder.toString()
    }

    override fun toString(): String {
        return "ApplySelectInfo(\n" +
                " levelInfo=${levelInfo},\n" +
                " modeInfo=${modeInfo},\n" +
                " gradeInfo=${gradeInfo},\n" +
                " editionInfo=${editionInfo},\n" +
                " progressInfo=${progressInfo},\n" +
                " weekCycleInfo=${weekCycleInfo},\n" +
                " timeCycleInfo=${timeCycleInfo},\n" +
                " firstDateInfo=${firstDateInfo} \n" +
                ")"
    }
}
