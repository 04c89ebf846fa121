/*
 * Interaction is a Parcelable record of ints that describe an interaction's timing, type and
 * section. Only id is nullable, so it is the only field sent with a 0/1 presence flag. The other
 * eight ints are written plainly, in declaration order. createFromParcel reads them back in that
 * same sequence.
 */
package com.dalbevel.model.video

import android.os.Parcel
import android.os.Parcelable

//1001 -》 exercise
data class Interaction(
    var id: Int? = null,
    var interactionContentId: Int = 0,
    var interactionDataId: Int = 0,
    var showTime: Int = 0,
    var jumpTime: Int = 0,
    var pausePlay: Int = 0,
    var interactionType: Int = 0,
    var endTime: Int = 0,
    var sectionId: Int = 0
):Parcelable{
    /**
     * isExercise is computed from interactionType on each access and is not parcelled. It is false
     * for the default value 0.
     */
    val isExercise:Boolean
        get() = interactionType == 1001

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // A null id writes a single 0. An id of 7 writes 1 and then 7.
            if (id==null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(id!!)
            }
            writeInt(interactionContentId)
            writeInt(interactionDataId)
            writeInt(showTime)
            writeInt(jumpTime)
            writeInt(pausePlay)
            writeInt(interactionType)
            writeInt(endTime)
            writeInt(sectionId)
        }
    }
    companion object CREATOR : Parcelable.Creator<Interaction> {
        override fun createFromParcel(inp: Parcel): Interaction {
            inp.run {
                return Interaction(
                    if (readInt()==0) null else readInt(),
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<Interaction?> {
            return arrayOfNulls(size)
        }

    }
}
