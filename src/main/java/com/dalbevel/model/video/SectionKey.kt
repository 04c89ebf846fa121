/*
 * Pairs a guid with an optional key string in a mutable value holder.
 */
package com.dalbevel.model.video

data class SectionKey(var guid:String, var key:String?)
