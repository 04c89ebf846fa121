/*
 * Wraps a list of application submissions so they travel as one object.
 */
package com.dalbevel.model.courseplan.apply

data class ApplySubmitList(val infos:List<ApplySubmit>)
