/*
 * Formats text as it is typed, inserting spaces so the characters group as 3-4-4. A TextWatcher
 * works out the formatted string and the caret position in onTextChanged. afterTextChanged then
 * writes them back with the watcher detached and tells the listener both the plain and the
 * formatted text. removeWatcher stops all formatting.
 */
package com.dalbevel.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.zenvaro.utils.LogUtils

class PhoneEditText : com.google.android.material.textfield.TextInputEditText {

    private var textChangeListener: TextChangeListener? = null

    private var textWatcher: TextWatcher? = null

    /**
     * Caret position worked out in onTextChanged and applied in afterTextChanged.
     */
    private var selectionIndex = 0
    /**
     * Formatted text passed from onTextChanged to afterTextChanged.
     */
    private var phoneText = ""
    private val separator = " "

    interface TextChangeListener {
        fun onTextChange(text: String, phone: String)
    }

    /**
     * The !! makes a null context throw; the watcher stays attached until removeWatcher is called.
     */
    constructor(context: Context?, set: AttributeSet?) : super(context!!, set) {
        initWatcher()
    }

    private fun initWatcher() {
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Detach before setText, otherwise setting the text would call this watcher again
                // and loop.
                removeTextChangedListener(textWatcher)
                setText(phoneText)
                addTextChangedListener(textWatcher)
                setSelection(selectionIndex)
                textChangeListener?.onTextChange(getTextTrim(), phoneText)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                LogUtils.log("onText--->$start--$count----$before")
                // Caret just after the inserted text, counted in the unformatted string.
                selectionIndex = start + count
                // Regroup the digits as 3-4-4, separated by spaces
                phoneText = s.toString().replace(separator, "")
                if (phoneText.length == 8) {
                    phoneText = phoneText.substring(0,
                        3) + separator + phoneText.substring(
                        3,
                        7
                    ) + separator + phoneText.substring(
                        7,
                        if (phoneText.length > 11) 11 else phoneText.length
                    )
                    // Example: with "123 4567" shown, typing an eighth character at start 8 gives
                    // "123 4567 8", so the caret moves past the new space from 9 to 10.
                    if (start == 8) {
                        selectionIndex = 10
                    }
                } else if (phoneText.length > 8) {
                    phoneText = phoneText.substring(0, 3) + separator + phoneText.substring(
                        3,
                        7
                    ) + separator + phoneText.substring(7, phoneText.length)
                } else if (phoneText.length > 4) {
                    phoneText = phoneText.substring(0, 3) + separator + phoneText.substring(
                        3,
                        phoneText.length
                    )
                } else if (phoneText.length == 4) {
                    phoneText = phoneText.substring(0, 3) + separator + phoneText.substring(
                        3,
                        phoneText.length
                    )
                    // Example: typing a fourth character after "123" at start 3 gives "123 4", so
                    // the caret jumps to 5.
                    if (start == 3) {
                        selectionIndex = 5
                    }
                }
                // Removing spaces can leave the index beyond the new text, so it is clamped to the
                // length, and a negative index falls back to 0.
                selectionIndex =
                    if (selectionIndex > phoneText.length) phoneText.length else selectionIndex
                selectionIndex = if (selectionIndex in 0..phoneText.length) selectionIndex else 0
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
        addTextChangedListener(textWatcher)
    }

    /**
     * Displayed text with the separator spaces removed; this is the first argument passed to the
     * listener.
     */
    fun getTextTrim(): String {
        return text.toString().replace(separator, "")
    }

    fun setTextChangeListener(listener: TextChangeListener?) {
        textChangeListener = listener
    }

    fun removeWatcher() {
        removeTextChangedListener(textWatcher)
    }
}
