/*
 * Lists the ask-and-reply messages of a video section, backed by InteractiveViewModel. initView
 * sets up the list and the retry button, and initData observes the view model's messages. Every
 * result goes through handleAskList, which switches the state layout between content, empty and
 * error. Callers drive loading through loadSection, refresh and askQuestion.
 * updateShowAskDetailDialog must be called before any item is clicked, because onItemClick calls
 * showAskDetailDialog.
 */
package com.dalbevel.ui.hdplayer.asklist

import androidx.recyclerview.widget.LinearLayoutManager
import common.ui.toast.ToastUtils
import com.zenvaro.http.ResultWrapper
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.StateRecyclerBinding
import com.dalbevel.base.BaseBindingFragment
import com.dalbevel.model.AskAndReply
import com.dalbevel.model.video.Section

class InteractiveFragment : BaseBindingFragment<StateRecyclerBinding, InteractiveViewModel>() {
    private var adapter: AskAndReplyAdapter? = null
    /**
     * Reading this before it is assigned throws, so it must be set before the first item click.
     */
    lateinit var showAskDetailDialog: (String) -> Unit

    override val viewModelClass: Class<InteractiveViewModel>
        get() = InteractiveViewModel::class.java

    override fun getLayoutId(): Int {
        return R.layout.state_recycler
    }

    override fun initView() {
        adapter = AskAndReplyAdapter(::onItemClick)
        binding.itemList.apply {
            // If the fragment has no activity, setup stops here, and the list gets neither a
            // layout manager nor an adapter.
            val activity = activity ?: return
            layoutManager = LinearLayoutManager(activity)
            // The qualified reference is needed because inside apply, `adapter` means the
            // RecyclerView's own property.
            adapter = this@InteractiveFragment.adapter
        }

        binding.stateLayout.setRetryListener {
            onRetryClicked()
        }
    }

    override fun initData() {
        viewModel.messages.observe(this) {
            handleAskList(it)
        }
    }

    fun refresh() {
        viewModel.refreshMsgList()
    }

    fun loadSection(section: Section) {
        // The section is set before fetching, so handleAskList can compare each response's extra
        // with this section's id.
        viewModel.curSection = section
        viewModel.getClassicQA()
    }

    fun updateShowAskDetailDialog(showAskDetailDialog: (String) -> Unit) {
        this.showAskDetailDialog = showAskDetailDialog
    }

    private fun handleAskList(it: ResultWrapper<List<AskAndReply>>) {
        // Content is shown first, and the empty and error branches then replace it; a result from
        // another section leaves the content shown.
        binding.stateLayout.showContent()
        // Ignore results that belong to a section other than the current one
        if (it.extra != viewModel.curSection.sectionId) {
            return
        }

        if (it.isSuccess()) {
            val dataList = it.value
            if (dataList == null || dataList.isEmpty()) {
                // A null or empty list clears the adapter and shows the interactive empty layout.
                adapter?.setList(null)
                binding.stateLayout.showEmpty(R.layout.state_layout_interactive_empty)
            } else {
                adapter?.setList(dataList)
            }
        } else {
            // On failure the list is cleared, so old messages do not remain behind the error view.
            adapter?.setList(null)
            binding.stateLayout.showError(it.error)
            ToastUtils.show(it.error?.errorMsg)
        }
    }

    fun askQuestion(
        answerId: Int,
        userId: Int,
        questionContent: String,
        questionUrl: String,
        questionUserId: Int
    ) {
        viewModel.addMessage(answerId, userId, questionContent, questionUrl, questionUserId)
    }

    private fun onItemClick(id: String) {
        showAskDetailDialog(id)
    }

    private fun onRetryClicked() {
        viewModel.refreshMsgList()
    }
}
