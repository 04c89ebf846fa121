package com.dalbevel.widget.decoration

/** What [SpacingItemDecoration] asks the adapter about its groups. */
interface GroupListener {
    fun getGroupName2(position: Int): String
    fun isGroupHeader(position: Int): Boolean
}
