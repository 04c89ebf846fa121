/*
 * Describes one downloadable file by its url, group, type, lengths, state and error details, and
 * implements Parcelable so it can be passed between Android components. Identity rests on url
 * alone: equals and hashCode ignore every other field, so copies with different progress compare
 * equal and count as one in sets and map keys. resolveFilePath maps the stored path, or the url
 * when no path is stored, to a local path under a given root.
 */
package com.dalbevel.download.model

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class DownloadItem constructor(val groupId: String,
                                    val type: Int = 0,
                                    var totalLength: Int = 0,
                                    var downloadedLength: Int = 0,
                                    var downloadState: Int = 0,
                                    var filePath: String = "",
                                    val alias: String? = null,
                                    var errorCode: Int = 0,
                                    var errorMsg: String? = null,
                                    var pauseReason: Int = 0,
                                    val order: Int = 0,
                                    val url: String,
                                    var createTime: Long = 0
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; the !! on groupId, filePath
     * and url relies on those having been written as non-null.
     */
    private class DownloadItemCreator : Parcelable.Creator<DownloadItem> {
        override fun createFromParcel(parcel: Parcel): DownloadItem {
            return DownloadItem(parcel.readString()!!, parcel.readInt(),
                    parcel.readInt(), parcel.readInt(), parcel.readInt(),
                    parcel.readString()!!, parcel.readString(), parcel.readInt(), parcel.readString(),
                    parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<DownloadItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(groupId)
        out.writeInt(type)
        out.writeInt(totalLength)
        out.writeInt(downloadedLength)
        out.writeInt(downloadState)
        out.writeString(filePath)
        out.writeString(alias)
        out.writeInt(errorCode)
        out.writeString(errorMsg)
        out.writeInt(pauseReason)
        out.writeInt(order)
        out.writeString(url)
        out.writeLong(createTime)
    }

    /**
     * Returns a stored path that already lies under rootPath unchanged; otherwise it joins the
     * root, type, groupId and the part after the first separator, so root /r, type 1, group g and
     * path a/b.mp4 give /r/1/g/b.mp4.
     */
    fun resolveFilePath(rootPath: String): String {
        if (filePath.isNotEmpty()) {
            return if (filePath.startsWith(rootPath)) {
                filePath
            } else {
                // With no separator in filePath, indexOf gives -1, so substring(0) keeps the whole
                // path.
                val index = filePath.indexOf(File.separator)
                "$rootPath${File.separator}$type${File.separator}$groupId${File.separator}${filePath.substring(index + 1)}"
            }
        } else {
            // Builds the path the same way from the url, keeping only what follows its first
            // separator.
            val index = url.indexOf(File.separator)
            return "$rootPath${File.separator}$type${File.separator}$groupId${File.separator}${url.substring(index + 1)}"
        }
    }

    /**
     * Replaces the data-class equality so that only url counts; hashCode below hashes url alone to
     * stay consistent with it.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is DownloadItem) {
            return other.url == this.url
        }
        return false
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "DownloadItem(groupId=$groupId, type=$type, totalLength=$totalLength, downloadedLength=$downloadedLength, downloadState=$downloadState, filePath=$filePath, alias=$alias, errorCode=$errorCode, errorMsg=$errorMsg, pauseReason=$pauseReason, order=$order, url=$url, createTime=$createTime)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadItem> = DownloadItemCreator()
    }

}
