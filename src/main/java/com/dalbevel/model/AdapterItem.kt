/*
 * Adapter entry holding a name, image resource, optional class and tag.
 */
package com.dalbevel.model

data class AdapterItem(var name: String, var imageRes: Int, var type: Class<*>?, var tag: Any? = null)
