/*
 * Room state for a video course: study status, last study position, paper completion, video base
 * URL and linked training, with every field nullable and defaulting to null.
 */
package com.dalbevel.model.courseplanvideo

data class CoursePlanRoomData(var hasStudy: Boolean? = null,
                              var lastStudy: LastStudy? = null,
                              var paperComplete: Boolean? = null,
                              var paperId: String? = null,
                              var baseURL: String? = null,//视频课baseUrl
                              var training: RoomDataTrainingInfo? = null)//视频课对应的自主训练信息
