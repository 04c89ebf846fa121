package com.dalbevel.widget.decoration

/** What [SpacingItemDecoration] asks the adapter about its groups. */
interface GroupListener {
    fun getGroupName(position: Int): String
    fun isGroupHeader(position: Int): Boolean
}
