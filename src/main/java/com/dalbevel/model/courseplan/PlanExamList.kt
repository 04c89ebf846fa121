/*
 * Wraps a nullable list of exam history entries under papers.
 */
package com.dalbevel.model.courseplan

data class PlanExamList(val papers: List<PlanExamHistory>?)
