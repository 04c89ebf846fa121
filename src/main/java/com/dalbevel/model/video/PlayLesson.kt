/*
 * A parcelable lesson record that holds course identifiers, a play type and an auth type, and
 * derives from them whether the lesson is free, a plan lesson, a playback, or a plan lesson now
 * inside its live window. writeToParcel and the private Parcel constructor must keep the same
 * field order. The nullable sectionList and training are each preceded by an int flag, 1 if
 * present and 0 if absent, and the list also by its size.
 */
package com.dalbevel.model.video

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.zenvaro.utils.TimeUtils
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class PlayLesson(var salesCourseGuid: String,
                      var realCourseGuid: String,
                      var textbookId: Int = 0, var playId: String,
                      var combineLessonId: String = "",
                      /**
                       * 播放类型
                       */
                      var playType: Int, var authType: Int, var level: Int,
                      var playName: String, var description: String? = null,
                      var subjectId: Int = 0,
                      var authCourseId: Int = 0,
                      var courseCode: String = "", var levelName: String? = "",
                      /**
                       * 课程所属的章节
                       */
                      var sectionList: List<SectionInfo>? = null,
                      var sectionInfo: String? = null,
                      /**
                       * 训练信息，可能为空
                       */
                      var training: Training? = null) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. The non-null reads hold because
     * those properties are non-null types when written.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!,
            parcel.readInt(), parcel.readString()!!, parcel.readString()!!,
            parcel.readInt(), parcel.readInt(), parcel.readInt(),
            parcel.readString()!!, parcel.readString(), parcel.readInt(),
            parcel.readInt(), parcel.readString()!!,
            parcel.readString(), parcel.run {
        // A flag of 0 means sectionList was null; otherwise a count follows, then that many
        // SectionInfo records.
        if (readInt() == 0) {
            null
        } else {
            val count = readInt()
            val list = ArrayList<SectionInfo>(count)
            repeat(count) {
                list.add(SectionInfo.CREATOR.createFromParcel(parcel))
            }
            list
        }
    }, parcel.readString(), parcel.run {
        // A nonzero flag means a Training record follows in the parcel.
        if (readInt() != 0) Training.CREATOR.createFromParcel(parcel) else {
            null
        }
    })

    fun isFreeCourse(): Boolean {
        // Only LESSON (1) and SEGMENT (2) count as free; EXAM is neither free nor a plan lesson.
        return playType == LESSON || playType == SEGMENT
    }

    fun isPlanCourse(): Boolean {
        return playType == PLAN || playType == PLAN_TEXTBOOK || playType == PLAN_TOPIC
    }

    /**
     * 计划课程（非回放）在开始前10分钟到结束后20分钟之间视为已开始
     */
    fun isPlanStart(): Boolean {
        if (isPlanCourse() && !isPlayBack()) {
            // Example: a start of 10:00 and an end of 11:00 gives a window from 09:50 to 11:20. If
            // training is null, both times fall back to 0, so the window sits around the epoch and
            // the check returns false.
            val start = (training?.startTime ?: 0L) - 600000
            val end = (training?.endTime ?: 0L) + 1200000
            val now = TimeUtils.currentTimeMillis()
            if (now in start..end) {
                return true
            }
        }
        return false
    }

    fun isPlayBack(): Boolean {
        // Only authType 31, 33 or 35 counts as playback, and isPlanStart excludes these.
        return authType == 31 || authType == 33 || authType == 35
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(salesCourseGuid)
        parcel.writeString(realCourseGuid)
        parcel.writeInt(textbookId)
        parcel.writeString(playId)
        parcel.writeString(combineLessonId)
        parcel.writeInt(playType)
        parcel.writeInt(authType)
        parcel.writeInt(level)
        parcel.writeString(playName)
        parcel.writeString(description)
        parcel.writeInt(subjectId)
        parcel.writeInt(authCourseId)
        parcel.writeString(courseCode)
        parcel.writeString(levelName)
        // Writes 1, then the size, then each item, or 0 if the list is null, matching the
        // constructor's read.
        sectionList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(sectionInfo)
        training?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lint checks values annotated with this against the six constants. SOURCE retention keeps the
     * annotation out of the compiled class.
     */
    @IntDef(LESSON, SEGMENT, PLAN, PLAN_TEXTBOOK, PLAN_TOPIC, EXAM)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PlayType

    companion object {
        const val LESSON: Int = 1
        const val SEGMENT: Int = 2
        const val PLAN: Int = 3
        const val PLAN_TEXTBOOK: Int = 4
        const val PLAN_TOPIC: Int = 5

        const val EXAM: Int = 6

        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayLesson> {
            override fun createFromParcel(parcel: Parcel): PlayLesson {
                return PlayLesson(parcel)
            }

            override fun newArray(size: Int): Array<PlayLesson?> {
                return arrayOfNulls(size)
            }
        }
    }

}
