@file:JvmName("a")

package com.chad.library.adapter.base.i

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

//这个快捷方法是Kotlin 区别与Java的重要之处，扩展函数。
fun ViewGroup.getItemView(layoutResId: Int): View {
    // Parent only supplies layout params; false leaves attaching to the caller.
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
