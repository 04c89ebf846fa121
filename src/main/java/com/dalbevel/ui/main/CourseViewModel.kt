package com.dalbevel.ui.main

import com.dalbevel.base.BaseViewModel

/**
 * The course tab's own model. The tab reads its data through the pages and the activity's
 * MainViewModel, so this holds nothing of its own.
 */
class CourseViewModel : BaseViewModel()
