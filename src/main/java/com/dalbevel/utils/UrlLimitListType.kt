/*
 * Gson type token for reading a list of strings from JSON.
 */
package com.dalbevel.utils

import com.google.gson.reflect.TypeToken

class UrlLimitListType : TypeToken<List<String>>() {

}
