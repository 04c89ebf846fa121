/*
 * Holds one course-plan entry for list screens and carries it between Android components through a
 * Parcel. The properties mix nullable ids, counts, flags and display strings with nested
 * ContinueSaleInfo and StudyLevel objects. writeToParcel and CREATOR.createFromParcel must handle
 * the fields in the same order. A nullable primitive is written as a presence flag (0 or 1),
 * followed by the value only when the flag is 1. The class also implements MultiItemEntity, so a
 * multi-type list adapter can mix plan, title and alert rows through itemType.
 */
package com.dalbevel.model.courseplan

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalbevel.model.SubjectType

/**
 * The constructor parameter order is the order createFromParcel passes its reads, so adding,
 * removing or reordering a property means changing writeToParcel and createFromParcel at the same
 * position.
 */
data class CoursePlanBean(
        var subject: String? = null,               //科目
        var subjectId: Int? = null,        //科目id
        var saleMode: String? = null,                //售课模式
        var startDay: String? = null,              //开课时间
        var endDay: String? = null,                //结课时间
        var gradeType: Int? = null,                  //课程类型
        var serviceNum: Int? = 0,        //剩余服务次数
        var lock: Boolean? = false,               //周期报课是否加锁
        var reservationId: Int? = null,     //预约Id
        var levelKey: String? = null,              //年级ID
        var levelName: String? = null,             //年级名字
        var startTime: String? = null,             //课程开始日期
        var endTime: String? = null,               //课程结束日期
        var gradeCh: String? = null,             //年级
        var editionCh: String? = null,           //科目名称
        var cycleDayCh: String? = null,               //上课时间
        var nextTimeStamp: Long? = null,              //下回上课时间
        var nextTrainingId: Int? = null,    //下次上课的训练Id
        var doneNum: Int? = 0,             //已上次数
        var currentNum: Int? = 0,         //当前次数
        var toBeContinued: Boolean? = null,              //是否需要续费
        var continueSaleInfo: ContinueSaleInfo? = null,                  //续费信息
        var beCanceled: Boolean? = false,              //课程是否取消
        var ifDone: Boolean? = null,                         //这堂课是否结束
        var levels: LinkedHashMap<String, StudyLevel>? = null,        //年级数据
        var gradeTypeCh: String? = null,                //课程类型转换字符串
        var bookNames: List<String>? = null,              //教材名称数组
        var courseState: Int? = null,          //课程状态
        var courseTips: String? = "",            //课程信息
        var courseName: String? = "",           //课程名
        var levelString: String? = "",             //包括年级和科目的描述信息
        var subjectType: SubjectType = SubjectType.SUBJECT_COMPREHENSIVE,      //科目类型
        var stateString: String? = "",         //课程状态字符串
        var price: String? = "",


        var seasonId: Int? = null,
        var seasonType: String? = null,
        var term: Int? = null,
        var termCh: String? = null,
        var seasonStartDay: String? = null,
        var seasonEndDay: String? = null,
        var closeTime: String? = null,       //最近上课时间

        var grade:Int?=null,
        var edition:String?=null,

        var beCancel:Boolean?=null,
        var isGiveUp:Boolean?=null,
        var periodNum:Int? = null,     //剩余课时
        var saleCloseTime:Long? = null,

        var uniStr:String? = null,

        var levelList: List<StudyLevel>? = null, //相应于levels字段

        var nextTrainingCycleDayAndPeriodTime: String? = null,  //当前课程的周期时间
        var allTrainingCycleDayAndPeriodTime: String? = null,  //当前学段所有的周期时间

        var startDayHasYear:String? = null,     //开始上课时间-增加年份
        var endDayHasYear : String? = null //结束上课时间-增加年份
) : Parcelable, MultiItemEntity {

    // This is a body property, not a constructor parameter, so copy() does not carry it and it is
    // not parcelled; a parcelled copy comes back as TYPE_PLAN even if the sender set TYPE_TITLE.
    @ItemType
    override var itemType = TYPE_PLAN
    // SOURCE retention means only lint checks assignments against TYPE_PLAN, TYPE_TITLE and
    // TYPE_ALERT; at runtime itemType accepts any Int.
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(TYPE_PLAN, TYPE_TITLE, TYPE_ALERT)
    annotation class ItemType

    // Lists only the three classroom-entry states, while courseState is also compared with the
    // reminder constants 12 to 14 in isActive.
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(CAN_ENTER_CLASS, ENTER_CLASS, CANT_ENTER_WAITING)
    annotation class CourseState

    // This is false only when courseState is UN_ACTIVE, CAN_REMIND or REMINDED; null and every
    // other value give true. For example, 13 gives false, while 0 or null give true.
    val isActive: Boolean
        get() = !(this.courseState != null && this.courseState == UN_ACTIVE || this.courseState != null && this.courseState == CAN_REMIND || this.courseState == REMINDED)

    // Returning 0 declares that no file descriptors are written into the parcel.
    override fun describeContents() = 0

    // Every write here has a matching read at the same position in createFromParcel; one extra or
    // missing writeInt shifts every later read. For example, subjectId = 7 writes 1 then 7, and
    // null writes only 0.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(subject)
        if (subjectId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(subjectId!!)
        }
        writeString(saleMode)
        writeString(startDay)
        writeString(endDay)
        if (gradeType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(gradeType!!)
        }
        if (serviceNum == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(serviceNum!!)
        }
        // A Boolean? has three encodings: 0 for null, 1,0 for false and 1,1 for true. The reader
        // maps the second int to true when it is non-zero.
        if (lock == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (lock!!) 1 else 0)
        }
        if (reservationId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(reservationId!!)
        }
        writeString(levelKey)
        writeString(levelName)
        writeString(startTime)
        writeString(endTime)
        writeString(gradeCh)
        writeString(editionCh)
        writeString(cycleDayCh)
        if (nextTimeStamp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(nextTimeStamp!!)
        }
        if (nextTrainingId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(nextTrainingId!!)
        }
        if (doneNum == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(doneNum!!)
        }
        if (currentNum == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(currentNum!!)
        }
        if (toBeContinued == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (toBeContinued!!) 1 else 0)
        }
        // After its flag, ContinueSaleInfo writes its own fields inline into the same parcel, and
        // ContinueSaleInfo.CREATOR reads them back at this position.
        if (continueSaleInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            continueSaleInfo!!.writeToParcel(dest, flags)
        }
        if (beCanceled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (beCanceled!!) 1 else 0)
        }
        if (ifDone == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (ifDone!!) 1 else 0)
        }
        // The map is written as flag, size, and then a key string followed by a StudyLevel for
        // each entry. LinkedHashMap iterates in insertion order and the reader rebuilds a
        // LinkedHashMap, so entry order survives the round trip. An empty map writes 1 then 0.
        if (levels == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(levels!!.size)
            levels!!.entries.forEach {
                writeString(it.key)
                it.value.writeToParcel(dest, flags)
            }
        }
        writeString(gradeTypeCh)
        // writeStringList writes its own length marker, including one for null, so this field
        // needs no presence flag; createStringArrayList on the read side returns null for it.
        writeStringList(bookNames)
        if (courseState == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(courseState!!)
        }
        writeString(courseTips)
        writeString(courseName)
        writeString(levelString)
        // The enum is sent by constant name, and the reader resolves it with valueOf. A name that
        // matches no constant makes valueOf throw.
        writeString(subjectType.name)
        writeString(stateString)
        writeString(price)
        if (seasonId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(seasonId!!)
        }
        writeString(seasonType)
        if (term == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(term!!)
        }
        writeString(termCh)
        writeString(seasonStartDay)
        writeString(seasonEndDay)
        writeString(closeTime)
        if (grade == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(grade!!)
        }
        writeString(edition)
        if (beCancel == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (beCancel!!) 1 else 0)
        }
        if (isGiveUp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isGiveUp!!) 1 else 0)
        }
        if (periodNum == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(periodNum!!)
        }
        if (saleCloseTime == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(saleCloseTime!!)
        }
        writeString(uniStr)
        // Unlike levels, only the size and StudyLevel items are written, with no keys. For
        // example, a two-element list writes 1, 2 and then two StudyLevel blocks.
        if (levelList == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(levelList!!.size)
            levelList!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        // These four strings end the layout. The reader's final four readString calls take them in
        // this same order.
        writeString(nextTrainingCycleDayAndPeriodTime)
        writeString(allTrainingCycleDayAndPeriodTime)
        writeString(startDayHasYear)
        writeString(endDayHasYear)
    }

    // These are the legal itemType values and the integer codes compared against courseState.
    companion object {
        const val TYPE_PLAN = 1
        const val TYPE_TITLE = 2
        const val TYPE_ALERT = -1
        /**
         * These are the three classroom-entry states named in the CourseState IntDef.
         */
        const val CAN_ENTER_CLASS = 0           //可以进教室
        const val ENTER_CLASS = 1              //已上课
        const val CANT_ENTER_WAITING = 2        //不能进教室，等待上次课完课
        /**
         * CAN_REMIND, REMINDED and UN_ACTIVE are the values that make isActive false.
         */
        const val REMIND_CONTINUE = -1      //提醒续费
        const val CAN_REMIND = 12             //可以提醒
        const val REMINDED = 13              //已经提醒
        const val UN_ACTIVE = 14              //不能提醒
        const val CANCELED = 30             //课堂取消
        const val COMPLETE = 20             //已完成

        @JvmField
        val CREATOR: Parcelable.Creator<CoursePlanBean> = object : Parcelable.Creator<CoursePlanBean> {
            // The arguments are positional and follow constructor order. Each "if (readInt() == 0)
            // null else read…" consumes the presence flag and then reads the value only when the
            // flag is set, mirroring writeToParcel.
            override fun createFromParcel(source: Parcel): CoursePlanBean = CoursePlanBean(
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readLong(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    if (source.readInt() == 0) null else ContinueSaleInfo.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    if (source.readInt() == 0) null else source.readInt().let { tempLevelsSize ->
                        LinkedHashMap<String, StudyLevel>(tempLevelsSize).apply {
                            // The capacity is taken from the written size. Each iteration reads a
                            // key and then its StudyLevel. The !! relies on the writer never
                            // storing a null key, which the non-null String key type of levels
                            // guarantees.
                            repeat(tempLevelsSize) {
                                put(source.readString()!!, StudyLevel.CREATOR.createFromParcel(source))
                            }
                        }
                    },
                    source.readString(),
                    source.createStringArrayList(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    SubjectType.valueOf(source.readString()!!),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readLong(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt().let { tempLevelListSize ->
                        ArrayList<StudyLevel>(tempLevelListSize).apply {
                            // The list is rebuilt with the written size as its capacity, and its
                            // StudyLevel items are read back in the order they were written.
                            repeat(tempLevelListSize) {
                                add(StudyLevel.CREATOR.createFromParcel(source))
                            }
                        }
                    },
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString())

            // Parcel array helpers call this and then fill the slots, so every element starts as
            // null.
            override fun newArray(size: Int): Array<CoursePlanBean?> = arrayOfNulls(size)
        }
    }
}
