/*
 * Empty common supertype of ApplyInfoItem and ApplyDividingLine; it declares no members.
 */
package com.dalbevel.model.courseplan.apply

abstract class ApplyItem {

}
