/*
 * Builds the training list from the view model: prepareTrainingList runs first, then the
 * reservation's active state picks the active or inactive list.
 */
package com.dalbevel.ui.courseplan.info

import com.dalbevel.model.courseplan.TrainingBean

internal class TrainListRequest(
    private val model: CoursePlanInfoViewModel
) {
    suspend operator fun invoke(): List<TrainingBean> {
        model.prepareTrainingList()
        return if (model.reservation.isActive) {
            model.getActiveTrainingList()
        } else {
            model.getInactiveTrainingList()
        }
    }
}
