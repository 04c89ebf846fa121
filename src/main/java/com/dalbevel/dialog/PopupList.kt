/*
 * Shows a dropdown list of strings under an anchor view, configured through the nested Builder2
 * obtained from builder. show inflates one row per item from layoutRes into a vertical
 * LinearLayout. Each row reports its index and text and then closes the popup, and the last row
 * has its bottom divider hidden. The layout is wrapped in a focusable PopupWindow that closes on
 * outside touch. When dimBackground is set, the host activity's window alpha is lowered while the
 * popup shows and restored on dismiss, before the optional dismiss listener runs. anchorView and
 * itemClickListener must be set before show, and dismiss needs an earlier show.
 */
package com.dalbevel.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.dalbevel.R

class PopupList {
    private lateinit var context: Context
    private lateinit var anchorView: View
    private var background: Drawable? = null
    private var height: Int = -2 //ViewGroup.LayoutParams.WRAP_CONTENT
    private var width: Int = -2 //ViewGroup.LayoutParams.WRAP_CONTENT
    private var xOffset: Int = 0
    private var yOffset: Int = 0
    private var layoutRes: Int = R.layout.view_popup_list_item_layout
    private var dimBackground: Boolean = false
    /**
     * lateinit with no default, so a row click throws if the builder never supplied a listener.
     */
    private lateinit var itemClickListener: (position: Int, item: String) -> Unit
    private var listData: List<String>? = null
    private var dismissListener: (() -> Unit)? = null

    private lateinit var popupWindow: PopupWindow

    private fun setWindowAlpha(alpha: Float) {
        // Requires context to be an Activity; the alpha applies to the whole host window, so 0.5
        // dims everything behind the popup.
        val lp = (context as Activity).window.attributes
        lp.alpha = alpha
        (context as Activity).window.attributes = lp
    }

    fun dismiss() {
        // popupWindow is lateinit and only created in show, so calling dismiss before show throws.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
       }
    }

    fun show(): PopupList {
        val itemLayout = LinearLayout(context)
        itemLayout.orientation = LinearLayout.VERTICAL

        // A null listData yields an empty layout, and the popup is still shown.
        listData?.forEachIndexed { index, content ->
            val itemView = LayoutInflater.from(context).inflate(layoutRes, itemLayout, false)
            itemLayout.addView(itemView)

            // Each row layout must contain a textView id, since the !! fails when it is missing;
            // viewBottomLine is optional.
            itemView.findViewById<AppCompatTextView>(R.id.textView)!!.text = content
            itemView.setOnClickListener {
                itemClickListener(index, content)
                dismiss()
            }
            // With three items, for example, only the row at index 2 loses its divider.
            if (index == (listData?.size ?: 0) - 1) {
                itemView.findViewById<View>(R.id.viewBottomLine)?.visibility = View.GONE
            }
        }

        popupWindow = PopupWindow(itemLayout, width, height)
        popupWindow.isOutsideTouchable = true
        // A transparent background is set first and replaced just below only when a custom
        // background was given.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isFocusable = true
        if (background != null) {
            popupWindow.setBackgroundDrawable(background)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Seven dp converted to pixels, so the shadow depth stays the same across screen
            // densities.
            popupWindow.elevation = ScreenUtils.dpToPx(context, 7f).toFloat()
        }
        popupWindow.setOnDismissListener {
            if (dimBackground) {
                setWindowAlpha(1.0f)
            }
            dismissListener?.invoke()
        }
        popupWindow.showAsDropDown(anchorView, xOffset, yOffset)
        if (dimBackground) {
            // Dimming is applied after showAsDropDown, and the dismiss listener restores alpha 1.0
            // only if dimBackground is still true.
            setWindowAlpha(0.5f)
        }
        return this
    }

    class Builder2 (context: Context) {
        /**
         * Each builder wraps one PopupList, and its setters write straight into that instance's
         * private fields.
         */
        private val popup = PopupList().apply {
            this.context = context
        }
        fun anchorView(anchorView: View): Builder2 {
            popup.anchorView = anchorView
            return this
        }

        fun itemClickListener(itemClick: (position: Int, item: String) -> Unit): Builder2 {
            popup.itemClickListener = itemClick
            return this
        }

        fun layoutRes(layoutRes: Int): Builder2 {
            popup.layoutRes = layoutRes
            return this
        }

        fun listData(listData: List<String>): Builder2 {
            popup.listData = listData
            return this
        }

        fun dismissListener(onDismiss: () -> Unit): Builder2 {
            popup.dismissListener = onDismiss
            return this
        }

        fun width(width: Int): Builder2 {
            popup.width = width
            return this
        }

        /**
         * The returned PopupList is discarded, so a builder caller cannot dismiss the popup
         * directly; row clicks and outside touches still close it.
         */
        fun show() {
            popup.show()
        }
    }

    companion object Companion {
        fun builder(context: Context): Builder2 {
            return Builder2(context)
        }
    }
}
