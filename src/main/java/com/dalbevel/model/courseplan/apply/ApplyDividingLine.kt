/*
 * Data-free ApplyItem subtype, distinguishable from ApplyInfoItem entries only by its type.
 */
package com.dalbevel.model.courseplan.apply

class ApplyDividingLine: ApplyItem()
