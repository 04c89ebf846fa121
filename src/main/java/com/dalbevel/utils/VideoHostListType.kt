/*
 * Gson type token for reading a list of VideoHost objects from JSON.
 */
package com.dalbevel.utils

import com.google.gson.reflect.TypeToken
import com.dalbevel.model.video.VideoHost

class VideoHostListType : TypeToken<List<VideoHost>>() {

}
