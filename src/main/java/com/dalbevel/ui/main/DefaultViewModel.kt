/*
 * A view model that adds nothing to BaseViewModel.
 */
package com.dalbevel.ui.main

import com.dalbevel.base.BaseViewModel

class DefaultViewModel : BaseViewModel()
