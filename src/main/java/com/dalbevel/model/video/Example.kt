/*
 * Example is a Parcelable record of nullable strings and nullable ints, sent field by field by
 * writeToParcel and rebuilt by CREATOR.createFromParcel in the same order. Each nullable Int is
 * written as a presence flag: a 0 alone means null, and a 1 is followed by the value. Strings are
 * written directly. createFromParcel must read in exactly the order that writeToParcel writes, so
 * any added, removed or reordered property needs the same change in both places.
 */
package com.dalbevel.model.video

import android.os.Parcel
import android.os.Parcelable

data class Example(var answerInfo: String?,
                   var answerURL: String?,
                   var avgTime: Int?,
                   var canJudge: Int?,
                   var cellChildId: String?,
                   var cellChildRef: String?,
                   var cellChildRefType: Int?,
                   var cellChildType: Int?,
                   var defeat: String?,
                   var filePath: String?,
                   var guid: String?,
                   var questionURL: String?,
                   var type: Int?,
                   var questionContent: String?,
                   var answerContent: String?,
                   var sectionRef: String?
):Parcelable{
    /**
     * Returns 0 because the parcel holds only strings and ints and no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(answerInfo)
            it.writeString(answerURL)
            // For example, avgTime = 45 writes 1 then 45, and a null avgTime writes only 0, so the
            // reader reads the flag and skips the value read.
            if (avgTime==null){
                it.writeInt(0)
            }else{
                it.writeInt(1)
                it.writeInt(avgTime!!)
            }
            if (canJudge==null){
                it.writeInt(0)
            }else{
                it.writeInt(1)
                it.writeInt(canJudge!!)
            }
            // writeString records null itself, so string fields need no presence flag.
            it.writeString(cellChildId)
            it.writeString(cellChildRef)
            if (cellChildRefType==null){
                it.writeInt(0)
            }else{
                it.writeInt(1)
                it.writeInt(cellChildRefType!!)
            }
            if (cellChildType==null){
                it.writeInt(0)
            }else{
                it.writeInt(1)
                it.writeInt(cellChildType!!)
            }
            it.writeString(defeat)
            it.writeString(filePath)
            it.writeString(guid)
            it.writeString(questionURL)
            // type sits between questionURL and questionContent, and createFromParcel reads it in
            // that same slot, as its thirteenth constructor argument.
            if (type==null){
                it.writeInt(0)
            }else{
                it.writeInt(1)
                it.writeInt(type!!)
            }
            it.writeString(questionContent)
            it.writeString(answerContent)
            it.writeString(sectionRef)
        }
    }

    companion object CREATOR : Parcelable.Creator<Example> {
        override fun createFromParcel(inp: Parcel): Example {
            inp.run {
                // Arguments are evaluated left to right, so each readString and readInt consumes
                // the parcel in the order it was written. For a flagged int, the condition reads
                // the flag first, and the second readInt runs only when the flag is nonzero.
                return Example(
                    readString(),
                    readString(),
                    if (readInt()==0) null else readInt(),
                    if (readInt()==0) null else readInt(),
                    readString(),
                    readString(),
                    if (readInt()==0) null else readInt(),
                    if (readInt()==0) null else readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    if (readInt()==0) null else readInt(),
                    readString(),
                    readString(),
                    readString()
                )
            }
        }

        /**
         * Parcel uses this to allocate typed arrays of the given size when it unparcels arrays of
         * Example.
         */
        override fun newArray(size: Int): Array<Example?> {
            return arrayOfNulls(size)
        }

    }
}
