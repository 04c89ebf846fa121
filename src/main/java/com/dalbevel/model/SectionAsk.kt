/*
 * Holds a mutable list of questions and a separate count; both may be null.
 */
package com.dalbevel.model

class SectionAsk(
    var questions : MutableList<AskAndReply>?,
    var count : Int?
) {
}
