package com.dalbevel.ui.player

suspend fun PlayerViewModel.addMessageRequest(trainingId : Int,type : String, content :String, roleId : Int,
                                              time : String,nickName : String){
    // Passes every argument unchanged, in the same order, to sendMessage.
    sendMessage(trainingId,type,content,roleId,time,nickName)
}
