/*
 * Inflates a fragment's layout once and keeps that root view for later view recreations, so
 * binding and setup run only on the first pass. onCreateView either inflates and sets shouldInit,
 * or reuses rootView and clears shouldInit. It also detaches a reused view from its old parent.
 * onViewCreated then calls bindViews only when shouldInit is set. bindViews binds the view,
 * fetches the view model when a class is given, and calls initData before initView.
 */
package com.dalbevel.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

abstract class BaseBindingFragment<D : ViewDataBinding, V : BaseViewModel> : Fragment() {
    protected lateinit var binding: D
    protected lateinit var viewModel: V
    protected lateinit var mContext: Context
    private var rootView: View? = null
    private var shouldInit = true
    open val viewModelClass: Class<V>?
        get() = null

    abstract fun getLayoutId(): Int

    private fun bindViews(view: View, savedInstanceState: Bundle?) {
        // The view passed in is the cached rootView, so this binding happens once per fragment
        // instance, not once per view recreation.
        binding = DataBindingUtil.bind<D>(view)!!
        binding.setLifecycleOwner(this)
        val modelClass = viewModelClass
        if (modelClass != null) {
            // When viewModelClass stays null, viewModel is never assigned, and reading it throws
            // UninitializedPropertyAccessException.
            viewModel = ViewModelProvider(this).get(modelClass)
        }
        initData()
        initView()
    }

    open fun initView() {}
    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned in onCreate, so mContext is safe to read from onCreate onward; requireActivity
        // throws if the fragment is not attached.
        mContext = requireActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null)
            shouldInit = true
        } else {
            shouldInit = false
        }
        val parent = rootView?.parent
        // A reused view can still sit in the previous container; returning it while attached would
        // make the framework fail with a "child already has a parent" error.
        if (parent is ViewGroup) {
            parent.removeView(rootView)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (shouldInit) {
            bindViews(view, savedInstanceState)
        }
    }
}
