/*
 * Marker interface with no members; it bounds the item types SingleSelectAdapter accepts.
 */
package com.dalbevel.ui.courseplan.adapter

interface Selectable
