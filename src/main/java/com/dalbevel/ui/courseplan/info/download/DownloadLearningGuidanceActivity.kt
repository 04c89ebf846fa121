/*
 * Declares a screen that shows the activity_download_guidance layout through a generic binding and
 * its own view model, and adds no behavior of its own.
 */
package com.dalbevel.ui.courseplan.info.download

import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.BaseViewBinding
import com.dalbevel.base.BaseBindingActivity

class DownloadLearningGuidanceActivity :
    BaseBindingActivity<BaseViewBinding, DownloadLearningGuidanceViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_download_guidance

    override fun getViewModelClass(): Class<DownloadLearningGuidanceViewModel> =
        DownloadLearningGuidanceViewModel::class.java
}
