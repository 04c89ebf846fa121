/*
 * Top-level view helpers, exposed to Java as ViewUtilsKt, that load images, tint drawables, and
 * set backgrounds, margins, shadow colours and text colours. Most of them skip their step on a
 * null drawable, a zero tint or a non-positive resource id, leaving the view's current value in
 * place.
 */
@file:JvmName("ViewUtilsKt")

package com.zenvaro.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalbevel.widget.cardview.CardView
import lib.image.loader.ImageLoader

/**
 *
 * 显示图片
 *
 * @param iv ImageView
 * @param url  网络地址或本地地址
 * @param placeholder 站位图
 * @param error 错误图
 * @param radius 圆角 点数
 * @param isCircle 是否是圆形图片
 */
fun loadImage(
        iv: ImageView,
        url: String?,
        placeholder: Drawable?,
        error: Drawable?,
        radius: Float,
        isCircle: Boolean) {

    val imageLoader = ImageLoader.create()
    imageLoader.load(url)

    placeholder?.run {
        imageLoader.placeholder(this)
    }

    error?.run {
        imageLoader.error(this)
    }

    // A circle crop takes precedence over radius. The radius is truncated, so 4.7 rounds corners
    // by 4, and a radius of 0.5 still calls roundedCorners with 0.
    if (isCircle) {
        imageLoader.circleCrop()
    } else if (radius > 0) {
        imageLoader.roundedCorners(radius.toInt())
    }
    imageLoader.into(iv)
}

/**
 *
 * 略 显示支持 着色新的 图片
 */
fun setTintedDrawable(imageView: ImageView, drawable: Drawable, tintColor: Int) {
    var d: Drawable = drawable
    if (tintColor != 0) {
        // mutate lets the tint apply to this drawable without changing other drawables that share
        // its state.
        d = d.mutate()
        d.setTint(tintColor)
    }

    imageView.setImageDrawable(d)
}

fun setBackgroundRes(view: View, resId: Int) {
    if (resId > 0) {
        view.setBackgroundResource(resId)
    }
}

fun setBottomMargin(view: View, marginBottom: Float) {
    // The cast throws unless the view's layout params are MarginLayoutParams. The float is
    // truncated, so 12.9 becomes 12.
    val params: ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
    params.bottomMargin = marginBottom.toInt()
    view.layoutParams = params
}

fun setRightMargin(view: View, marginRight: Float) {
    val params: ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
    params.rightMargin = marginRight.toInt()
    view.layoutParams = params
}

/**
 *
 * 略 显示支持设置阴影颜色
 *
 * @param view CardView
 * @param colorResId 颜色
 */
fun setShadowColorRes(view: CardView, colorResId: Int) {
    if (colorResId > 0) {
        // The colour is looked up only for positive ids, so 0 leaves the shadow unchanged.
        view.setShadowColor(view.context.resources.getColor(colorResId))
    }
}

/**
 * 略 显示支持设置设置文本颜色
 *
 * @param view 视图
 * @param colorResId 颜色
 */
fun setTextColorRes(view: TextView, colorResId: Int) {
    if (colorResId > 0) {
        view.setTextColor(view.context.resources.getColor(colorResId))
    }
}

fun reserveTextStyle(view: TextView, style: Int) {

}
