/*
 * Turns a stored mode code into a longer display label through modeName, which getItemName
 * returns.
 */
package com.dalbevel.model.courseplan.apply

data class ApplyModeInfo(var name:String? = null): ApplyInfoItem() {
    private fun modeName(): String? {
        // Exact matches on three fixed codes give their labels; any other value, null included,
        // gives an empty string.
        return when (name) {
            "复习" -> "复习上个学期（全部内容）"
            "预习上" -> "预习下个学期（前半部分内容）"
            "预习下" -> "预习下个学期（后半部分内容）"
            else -> ""
        }
    }

    override fun getItemName(): String {
        return modeName() ?: ""
    }

}
