/*
 * Callback through which SelectContentDialog reports chosen content keys and a commit flag.
 */
package com.dalbevel.ui.courseplan.info

interface SelectContentListener {
    fun onContentSelected(dialog: SelectContentDialog, contentKeys: List<Int>?, isCommit: Boolean)
}
