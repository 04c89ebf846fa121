/*
 * Lists the listen steps, each pairing the numeric code that ListenStatisticsHelper stores in
 * ListenStep.step and matches in endStep with the name it uploads.
 */
package com.dalbevel.ui.player.statistics

enum class ListenStepType(private var step: Int, private var stepName: String) {
    EXAMPLE(1, "example"),
    PLAY(2, "play"),
    PLAY_PAUSE(3, "play_pause"),
    POINT_TEST(4, "point_test"),
    PLAY_ASK(5, "play_ask"),
    PLAY_ASK_VIEW(6, "play_ask_view"),
    RETHINK(7, "rethink"),
    SAME(8, "same"),
    SAME_RETHINK(9, "same_rethink"),
    EXAMPLE_SELF_JUDGMENT(20, "example_self_judgment"),
    SAME_SELF_JUDGMENT(21, "same_self_judgment"),
    ;

    fun getStep() = step

    fun getStepName() = stepName
}
