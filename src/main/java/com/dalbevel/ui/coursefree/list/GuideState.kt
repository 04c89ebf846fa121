/*
 * Holds a single mutable guideShown flag at file level.
 */
package com.dalbevel.ui.coursefree.list

var guideShown = false
