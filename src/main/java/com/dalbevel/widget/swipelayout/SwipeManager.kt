package com.dalbevel.widget.swipelayout

/**
 * Keeps the open/closed state of recycled swipe rows by key and, when only one may be open,
 * closes the others as a row opens.
 */
class SwipeManager {
    private val layouts = mutableMapOf<String, SwipeRevealLayout>()
    private val openKeys = mutableSetOf<String>()
    private var onlyOneOpen = false

    fun setOnlyOneOpen(onlyOne: Boolean) {
        onlyOneOpen = onlyOne
    }

    /** Ties [layout] to [key] (a recycled layout leaves its old key) and restores that key's state. */
    fun bind(layout: SwipeRevealLayout, key: String) {
        layouts.entries.removeAll { it.value === layout }
        layouts[key] = layout
        if (key in openKeys) layout.open(false) else layout.close(false)
    }

    fun open(key: String) {
        if (onlyOneOpen) openKeys.filter { it != key }.forEach { close(it) }
        openKeys.add(key)
        layouts[key]?.open(true)
    }

    fun close(key: String) {
        openKeys.remove(key)
        layouts[key]?.close(true)
    }
}
