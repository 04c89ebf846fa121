package com.dalbevel.ui.player

import com.zenvaro.http.ResultWrapper
import com.dalbevel.model.video.PaperTest

class PlanFinishPostResult2(private val extra: Any, private val model: PlayerViewModel) : (ResultWrapper<PaperTest>) -> Unit {

    override fun invoke(it: ResultWrapper<PaperTest>) {
        // Changes the passed wrapper in place, so observers receive that same object with extra
        // set.
        it.extra = extra
        model.getTestLive().postValue(it)
    }
}
