/*
 * Holds a teacher's profile as seven nullable, mutable strings that all default to null, so
 * Teacher() needs no arguments.
 */
package com.dalbevel.model.courseplan

data class Teacher(
    var id: String? = null,
    var userName: String? = null,
    var name: String? = null,
    var imagePath: String? = null,
    var questionUrl: String? = null,
    var detailDescription: String? = null,
    var shortDescription: String? = null
)
