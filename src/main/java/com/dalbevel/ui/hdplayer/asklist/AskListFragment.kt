/*
 * Shows a list of asks in a RecyclerView inside a state container: the user's own asks or those of
 * a chosen section, depending on askType. The adapter is built in initView, and initData observes
 * the view model's two LiveData results. Each result replaces the whole list and switches the
 * container to content, empty or error. selectSection and reload trigger loads, and the retry
 * button repeats the load for the current type.
 */
package com.dalbevel.ui.hdplayer.asklist

import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvaro.http.ResultWrapper
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.RecyclerLayoutBinding2
import com.dalbevel.base.BaseBindingFragment
import com.dalbevel.model.MyAsk
import com.dalbevel.model.SectionAsk
import common.ui.toast.ToastUtils

class AskListFragment : BaseBindingFragment<RecyclerLayoutBinding2, QuestionViewModel>() {

    private var adapter: AskAndReplyAdapter? = null

    private var askDetailCallback: ((String) -> Unit)? = null

    /**
     * Call this before initView, because the adapter is created with the value held at that moment
     * and does not see later changes.
     */
    fun setAskDetailCallback(showAskDetailDialog: (String) -> Unit) {
        askDetailCallback = showAskDetailDialog
    }

    override val viewModelClass: Class<QuestionViewModel> get() = QuestionViewModel::class.java

    override fun getLayoutId(): Int = R.layout.recycler_layout

    companion object {
        /**
         * askType has a private setter, but apply runs inside the class, so the factory can set
         * it.
         */
        fun newInstance(askType: Int) = AskListFragment().apply {
            this.askType = askType
        }
    }

    // -1001: the user's own asks, -1002: asks of the current section
    var askType = -1001
        private set

    override fun initView() {
        adapter = AskAndReplyAdapter(askDetailCallback)
        binding.recyclerView.run {
            // Without an attached activity, initView returns here, leaving the list with no
            // manager or adapter and the retry listener unset.
            layoutManager = LinearLayoutManager(activity ?: return)
            adapter = this@AskListFragment.adapter
        }
        binding.stateContainer.run {
            setRetryListener {
                onRetry()
            }
        }
    }

    override fun initData() {
        viewModel.sectionAskResult.observe(this) {
            onSectionAskLoaded(it)
        }
        viewModel.myAskResult.observe(this) {
            onMyAskLoaded(it)
        }
    }

    private fun onSectionAskLoaded(result: ResultWrapper<SectionAsk>) {
        // Content is shown first so that a later showEmpty or showError overrides it. A successful
        // result with null or empty questions clears the list and shows the empty layout.
        binding.stateContainer.showContent()
        if (result.isSuccess()) {
            val data = result.value
            if (data?.questions.isNullOrEmpty()) {
                adapter?.setList(null)
                binding.stateContainer.showEmpty(R.layout.state_content_empty_no)
            } else {
                adapter?.setList(data?.questions)
            }
        } else {
            // this error code is shown like an empty result
            if (result.error?.code == 215006020) {
                adapter?.setList(null)
                binding.stateContainer.showEmpty(R.layout.state_content_empty_no)
            } else {
                adapter?.setList(null)
                binding.stateContainer.showError(result.error)
                ToastUtils.show(result.error?.message)
            }
        }
    }

    private fun onMyAskLoaded(result: ResultWrapper<MyAsk>) {
        binding.stateContainer.showContent()
        if (result.isSuccess()) {
            val data = result.value
            if (data?.questions.isNullOrEmpty()) {
                adapter?.setList(null)
                binding.stateContainer.showEmpty(R.layout.state_content_empty_no)
            } else {
                adapter?.setList(data?.questions)
            }
        } else {
            adapter?.setList(null)
            binding.stateContainer.showError(result.error)
            ToastUtils.show(result.error?.message)
        }
    }

    private fun onRetry() {
        // Any other askType makes retry do nothing.
        when (askType) {
            -1001 -> viewModel.loadMyAsk()
            -1002 -> viewModel.curSectionId?.let { viewModel.loadSectionAsk(it) }
        }
    }

    fun selectSection(sectionId: String) {
        viewModel.curSectionId = sectionId
        reload()
    }

    fun reload() {
        // Nothing loads until a section id has been set, for either type; selectSection sets the
        // id and then calls this.
        if (!viewModel.hasCurSectionId()) return
        when (askType) {
            -1001 -> viewModel.loadMyAsk()
            -1002 -> viewModel.loadSectionAsk(viewModel.curSectionId)
        }
    }

}
