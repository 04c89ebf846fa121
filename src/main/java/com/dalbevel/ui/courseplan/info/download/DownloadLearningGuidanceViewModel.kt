/*
 * An empty view model that backs the download guidance screen.
 */
package com.dalbevel.ui.courseplan.info.download

import com.dalbevel.base.BaseViewModel

class DownloadLearningGuidanceViewModel : BaseViewModel()
