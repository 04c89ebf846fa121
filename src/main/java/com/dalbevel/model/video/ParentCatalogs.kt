/*
 * An id and name pair that @Parcelize makes writable to a Parcel.
 */
package com.dalbevel.model.video

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ParentCatalogs(var id: Int, var name: String) : Parcelable
