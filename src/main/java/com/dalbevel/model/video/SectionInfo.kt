/*
 * Describes one section as a tree node with an optional video and example lists, and parcels it
 * field by field. writeToParcel and CREATOR.createFromParcel follow the same sequence: id, name,
 * four nullable Ints each behind a 0/1 flag, the video behind a flag, group, hide as an Int, then
 * two flagged, size-prefixed Example lists. childNode and isChecked are declared in the body, so
 * they are not parcelled and are left out of the data class's equals, hashCode and copy.
 */
package com.dalbevel.model.video

import android.os.Parcel
import android.os.Parcelable
import com.dalbevel.base.tree.TreeNode

data class SectionInfo(
    val sectionId: String,
    val sectionName: String?,
    var indent: Int?,
    val playTime: Int?,
    val suggestTime: Int?,
    val topicType: Int?,
    var video: Video?,
    var sectionGroup: String?,
    var hide: Boolean = false,
    val sames: List<Example>?,
    val examples: List<Example>?
) : TreeNode, Parcelable {
    companion object CREATOR : Parcelable.Creator<SectionInfo> {
        override fun createFromParcel(parcel: Parcel): SectionInfo {
            return with(parcel) {
                // Arguments follow the write order exactly. Nested Video and Example objects
                // consume their own share of the parcel before the next field is read, so a change
                // in their layout also shifts this one.
                SectionInfo(
                    readString()!!,
                    readString(),
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else Video.createFromParcel(this),
                    readString(),
                    readInt() != 0,
                    if (readInt() == 0) null else mutableListOf<Example>().apply {
                        repeat(readInt()) {
                            add(Example.createFromParcel(this@with))
                        }
                    },
                    if (readInt() == 0) null else mutableListOf<Example>().apply {
                        repeat(readInt()) {
                            add(Example.createFromParcel(this@with))
                        }
                    }
                )
            }
        }

        override fun newArray(size: Int): Array<SectionInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Starts as null and is not restored from a parcel, so a rebuilt instance has no children
     * until they are assigned again.
     */
    override var childNode: List<TreeNode>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(sectionId)
            writeString(sectionName)
            if (indent == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(indent!!)
            }
            if (playTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(playTime)
            }
            if (suggestTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(suggestTime)
            }
            if (topicType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(topicType!!)
            }
            if (video == null) {
                writeInt(0)
            } else {
                writeInt(1)
                video!!.writeToParcel(this, flags)
            }
            writeString(sectionGroup)
            // Stored as 1 or 0, and the reader treats any non-zero value as true.
            writeInt(if (hide) 1 else 0)
            if (sames == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The size comes before the items so the reader's repeat knows how many Example
                // entries to consume.
                writeInt(sames.size)
                sames.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            if (examples == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(examples.size)
                examples.forEach {
                    it.writeToParcel(this, flags)
                }
            }
        }
    }

    /**
     * Defaults to false on every construction, including instances rebuilt by createFromParcel.
     */
    var isChecked: Boolean = false
}
