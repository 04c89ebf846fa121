package com.dalbevel.model.video

/**
 * stepInt is set explicitly, so reordering the constants does not change the stored values.
 */
enum class LearnStep(val stepInt: Int) {
    STEP_EXAMPLE(1),//例题
    STEP_VIDEO(2),//讲解视频
    STEP_SELF_JUDGE(3),//自测
    STEP_REVIEW(4),//回顾小结
    STEP_SAME(5)//同步练习
}
