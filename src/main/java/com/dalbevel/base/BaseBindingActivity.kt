/*
 * Base for data-binding screens: onCreate inflates the layout from getLayoutId into binding, sets
 * the page title, obtains the optional view model, then calls initData, initView and initObserver
 * in that order. Subclasses override these hooks, and binding and viewModel are only usable once
 * onCreate has assigned them. getResources pins fontScale to 1, so text sizes ignore the system
 * font setting.
 */
package com.dalbevel.base

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window

import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.zenvaro.dalbevel.R
import com.zenvaro.utils.WindowUtils

abstract class BaseBindingActivity<D : ViewDataBinding, V : BaseViewModel> : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    protected lateinit var binding: D

    /**
     * Returning null skips view model creation, leaving viewModel unassigned, so such screens must
     * never read it.
     */
    open fun getViewModelClass(): Class<V>? {
        return null
    }

    /**
     * Called first of the three init hooks, before initView and initObserver.
     */
    open fun initData() {
    }

    /**
     * Runs after initView: the place where a screen wires its observers.
     */
    open fun initObserver() {
    }

    open fun initView() {
    }

    open fun getPageTitle(): String? {
        return null
    }

    open fun needImmersive(): Boolean {
        return false
    }

    /**
     * Called by the framework for every resource lookup, so a font scale other than 1 is corrected
     * before any text is measured.
     */
    override fun getResources(): Resources {
        var resources = super.getResources()
        val configuration = resources.configuration
        val metrics = resources.displayMetrics

        //忽略系统字体大小设置
        if (configuration.fontScale != 1f) {
            // Mutates the configuration object returned by super.getResources in place.
            configuration.fontScale = 1.0f
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                val context = createConfigurationContext(configuration)
                resources = context.resources
                // fontScale is now 1, so scaledDensity equals density, e.g. density 3.0 gives
                // scaledDensity 3.0 and sp sizes render like dp.
                metrics.scaledDensity = metrics.density * configuration.fontScale
            } else {
                resources.updateConfiguration(configuration, metrics)
            }
        }

        return resources
    }

    @CallSuper
    open fun setHeadTitle(titleId: CharSequence?) {
        // A null or empty title leaves the layout's own title text unchanged.
        if (TextUtils.isEmpty(titleId)) {
            return
        }
        findTitleView(R.id.title_tv)?.text = titleId
    }

    private fun findTitleView(@IdRes idTitle: Int): AppCompatTextView? {
        // Returns null when the layout has no title_tv, which makes setHeadTitle a no-op.
        return binding.root.findViewById(idTitle)
    }

    abstract fun getLayoutId(): Int
    protected lateinit var viewModel: V

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        if (needImmersive()) {
            WindowUtils.setImmersive(this)
        }
        binding = DataBindingUtil.setContentView<D>(this, getLayoutId())
        // Lets bindings that observe LiveData refresh with this activity's lifecycle.
        binding.lifecycleOwner = this
        // Must follow the binding assignment because findTitleView searches binding.root.
        setHeadTitle(getPageTitle())
        getViewModelClass()?.apply {
            viewModel = ViewModelProvider(this@BaseBindingActivity).get(this)
        }
        initData()
        initView()
        initObserver()
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        if (!isChangingConfigurations) {
            // Clears view models only on a real finish; a rotation keeps them for the recreated
            // activity.
            viewModelStore.clear()
        }
    }

    open fun titleBackClick(view: View) {
        onBackPressed()
    }
}
