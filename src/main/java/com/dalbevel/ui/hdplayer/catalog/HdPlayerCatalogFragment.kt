/*
 * Shows a lesson's sections in a selectable RecyclerView and keeps that list in step with the
 * player control. Three view model LiveData streams drive it: the section list, a step-2 signal
 * and class-test paper results. Each outcome is forwarded to the CatalogListener or the
 * ControlView. The adapter's current-section field is the shared state: loading and playback moves
 * set it, and each move then recomputes the previous/next buttons from the adapter's indices.
 * setCatalogViewCallback must run before any LiveData emits, because the lateinit listener and
 * control are used without checks.
 */
package com.dalbevel.ui.hdplayer.catalog

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zenvaro.http.ResultWrapper
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.SelectableListBinding
import com.dalbevel.base.BaseBindingFragment
import com.dalbevel.model.video.LearnStep
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.model.video.Section
import com.dalbevel.ui.hdplayer.hdcontrol.ControlView
import common.ui.toast.ToastUtils

class HdPlayerCatalogFragment : BaseBindingFragment<SelectableListBinding, HdPlayerCatalogViewModel>(), CatalogView, View.OnClickListener {
    private lateinit var hdVideoControl: ControlView
    private lateinit var onCatalogListener: CatalogView.CatalogListener
    private var isPlaying = false
    private var onReadyListener: (() -> Unit)? = null
    private var replay = false
    /**
     * Shared by the adapter and the layout binding, and toggled from outside through
     * onMustLearnOnly.
     */
    private val mustLearnOnly = ObservableBoolean()
    /**
     * The adapter may report a null section, and those clicks are dropped.
     */
    private val catalogAdapter = HdCatalogAdapter(mustLearnOnly) {
        it?.let { section -> onItemClick(section) }
    }


    /**
     * Resumes at the section whose id equals lastLearn2 only if it is must-learn. Otherwise it
     * takes the first must-learn section with a nonzero sectionType. For example, an id that names
     * an optional section falls back to that first must-learn one. first() throws when no section
     * qualifies.
     */
    private fun getTargetSection(sections: List<Section>, lastLearn2: String?): Section {
        if (lastLearn2.isNullOrEmpty()) {
            return sections.first { it.sectionType != 0 && it.mustLearn }
        }
        return sections.firstOrNull { it.sectionId == lastLearn2 }?.takeIf { it.mustLearn }
                ?: sections.first { it.sectionType != 0 && it.mustLearn }
    }

    private fun onSectionListLoaded(result: ResultWrapper<ArrayList<Section>>) {
        if (result.isSuccess()) {
            loadSectionList(result.value!!)
        } else {
            // Error code -100 maps to play state 21, and any other or missing error maps to 2. The
            // error message goes to the control with the state.
            val state = if (result.error?.code == -100) {
                21
            } else {
                2
            }
            hdVideoControl.setPlayState(state, result.error?.msg)
        }
    }

    /**
     * onTestSectionAdded fires on every step-2 signal, even when enterTrainSection finds the test
     * already appended and returns null.
     */
    private fun onStep2Entered(step: Int?) {
        if (step == 2) {
            onCatalogListener.onTestSectionAdded()
            enterTrainSection()
        }
    }

    /**
     * On success, extra is read as the Boolean passed on as isOnUserClick. On failure, extra ==
     * true yields -201/-202, and anything else yields a login prompt for -100 or -203 otherwise.
     * Failures other than -100 pass on their message, which may be null.
     */
    private fun onTrainPaperLoaded(result: ResultWrapper<*>) {
        if (result.isSuccess()) {
            // On success, extra must be a Boolean or this cast throws.
            onCatalogListener.trainPaperResponse(result.extra as Boolean)
        } else {
            if (result.extra == true) {
                if (result.error?.code == -100) {
                    ToastUtils.show(result.error?.msg)
                    onCatalogListener.createPaperFailed(errorCode = -201)
                } else {
                    onCatalogListener.createPaperFailed(result.error?.msg, -202)
                }
            } else {
                if (result.error?.code == -100) {
                    onCatalogListener.onLoginRequired()
                } else {
                    onCatalogListener.createPaperFailed(result.error?.msg, -203)
                }
            }
        }
    }

    private fun loadSectionList(sections: ArrayList<Section>) {
        // The list is set before the current section so that scrolling can find the section's
        // index. The previous/next state is computed only after the current section is known.
        catalogAdapter.setList(sections)
        val lastSection = getTargetSection(sections, viewModel.lastLearn)
        catalogAdapter.getCurrentSectionField().set(lastSection)
        scrollToCurrentSection()
        switchPreAndNextStatus()
        binding.nameText.text = catalogAdapter.getDurationText()
        // The filter toggle is shown only when the resumed section reports a must-learn catalog.
        binding.actionText.visibility = if (lastSection.hasMustLearnCatalog()) View.VISIBLE else View.GONE
        onCatalogListener.onCatalogChanged(lastSection, true)
    }

    /**
     * Appends a class-test section after the last one and links it into both the full chain and
     * the must-learn chain. The new index is the list size before the add. For example, five
     * sections give the test index 5, with preSectionIndex 4. last() throws on an empty list.
     */
    private fun enterTrainSection(): Section? {
        val lastSection = catalogAdapter.getSections().last()
        // sectionType 3 marks the class test entry appended at the end
        if (lastSection.sectionType == 3) {
            return null
        }
        val size = catalogAdapter.getSections().size
        lastSection.nextSectionIndex = size
        lastSection.mustLearnNextIndex = size
        val trainSection = Section(
                "", "", "",
                lastSection.playType, "", "",
                0, 0, 0,
                0, lastSection.authType, 0,
                "", "随堂测试",
                null, 0, null, null,
                null, null, null,
                0, 0, size,
                sectionType = 3,
                mustLearn = true
        )

        trainSection.preSectionIndex = size - 1
        lastSection.nextSectionIndex = size

        // A must-learn last section links directly to the test. Otherwise the test links back to
        // the previous must-learn section, and that section's next link is pointed at the test. A
        // value of -1 means there is none.
        if (lastSection.mustLearn) {
            trainSection.mustLearnPreIndex = size - 1
            lastSection.mustLearnNextIndex = size
        } else {
            val mustLearnPre = lastSection.mustLearnPreIndex
            trainSection.mustLearnPreIndex = mustLearnPre

            if (mustLearnPre > -1) {
                catalogAdapter.getSections()[mustLearnPre].mustLearnNextIndex = size
            }
        }
        // The row is inserted at the end without a full refresh. Previous/next is then recomputed,
        // because the current section may now have a successor.
        catalogAdapter.prepareSection(trainSection)
        catalogAdapter.getSections().add(trainSection)
        catalogAdapter.notifyItemInserted(catalogAdapter.getSections().size - 1)
        switchPreAndNextStatus()
        return trainSection

    }

    private fun switchPreAndNextStatus() {
        hdVideoControl.setPlayerState(
                catalogAdapter.getPreSectionIndex() > -1,
                catalogAdapter.getNextSectionIndex() > -1
        )
    }

    fun onItemClick(clickedSection: Section) {

        onCatalogListener.onSectionClick(clickedSection)
    }

    fun setOnReadyListener(onReady: () -> Unit) {
        this.onReadyListener = onReady
    }

    /**
     * A null section means playback ran past the end. Only the listener is told, and the adapter
     * is left unchanged.
     */
    override fun setCurrentSection(section: Section?) {
        isPlaying = true
        replay = section?.isRePlay ?: false
        if (section == null) {
            onCatalogListener.switchNextAndPre(isPlayPre = true, isPlayNext = true)
        } else {
            hdVideoControl.loadSection(section)
            // This must be read before the next line overwrites the current-section field.
            val lastPlaySection = catalogAdapter.getCurrentSection()
            catalogAdapter.getCurrentSectionField().set(section)
            scrollToCurrentSection()
            switchPreAndNextStatus()
            // The same playId and level count as the same catalog. That case sends
            // onCatalogChanged with false and clears both switch flags. Leaving the class test
            // (sectionType 3) skips switchNextAndPre on either path.
            if (lastPlaySection != null && lastPlaySection.playId == section.playId && lastPlaySection.level == section.level) {
                if (lastPlaySection.sectionType != 3)
                    onCatalogListener.switchNextAndPre(isPlayPre = false, isPlayNext = false)
                onCatalogListener.onCatalogChanged(section, false)
            } else {
                if (lastPlaySection == null || lastPlaySection.sectionType != 3) {
                    onCatalogListener.switchNextAndPre(isPlayPre = true, isPlayNext = false)
                }
                onCatalogListener.onCatalogChanged(section, true)
            }
        }
    }

    /**
     * An automatic advance into the class test goes through gotoTrain(false). With no next
     * section, setCurrentSection receives null.
     */
    override fun onPlayFinished() {
        val nextIndex = catalogAdapter.getNextSectionIndex()
        val nextSection = if (nextIndex > -1) catalogAdapter.getSections()[nextIndex] else null
        if (nextSection != null && nextSection.sectionType == 3) {
            gotoTrain(false)
        } else {
            setCurrentSection(nextSection)
        }
    }

    override fun onUnlockTrain() {
        // Reuses the Boolean from the last class-test result, defaulting to true when none has
        // arrived.
        viewModel.checkPlanFinish(viewModel.classTestLiveData.value?.extra ?: true)
    }

    /**
     * Only a first lesson without a training paperId is intercepted. A plan course not in playback
     * pauses, sets state 11 and asks the view model to check plan completion. A playback lesson
     * toasts and, for automatic calls only, requests login. Everything else goes straight to
     * trainPaperResponse. playLessons must already hold at least one lesson.
     */
    override fun gotoTrain(isOnUserClick: Boolean) {
        if (viewModel.playLessons[0].training?.paperId.isNullOrEmpty()) {
            if (viewModel.playLessons[0].isPlanCourse() && !viewModel.playLessons[0].isPlayBack()) {
                hdVideoControl.pause()
                hdVideoControl.setPlayState(11)
                viewModel.checkPlanFinish(isOnUserClick)
                return
            } else if (viewModel.playLessons[0].isPlayBack()) {
                ToastUtils.show("本次学习时未参加随堂测")
                if (!isOnUserClick) {
                    onCatalogListener.onLoginRequired()
                }
                return
            }
        }
        onCatalogListener.trainPaperResponse(isOnUserClick)
    }

    override fun getNowPlayState(): Int = viewModel.refreshPlayState()

    override fun initView() {
        binding.setSelectedState(mustLearnOnly)
        binding.setClickListener(this)
        binding.listView.adapter = catalogAdapter
        val itemAnimator = binding.listView.itemAnimator as SimpleItemAnimator
        // Turning off change animations makes item updates rebind in place instead of
        // cross-fading.
        itemAnimator.supportsChangeAnimations = false
        // The listener fires only if it was registered before initView runs.
        onReadyListener?.let {
            it.invoke()
        }
    }

    override fun onCourseState(step: LearnStep) {
        // STEP_VIDEO clears isPlaying, which re-enables the filter toggle in onClick.
        if (step == LearnStep.STEP_VIDEO) {
            isPlaying = false
        }
        val currentStep = catalogAdapter.getCurrentStep()
        // During replay, a lower step is ignored so progress never moves backwards. For example, a
        // current stepInt of 3 with an incoming 1 returns early.
        if (step.stepInt < currentStep.stepInt && replay)
            return
        catalogAdapter.setCurrentStep(step)

    }

    override fun setCatalogViewCallback(catalogListener: CatalogView.CatalogListener, hdVideoControl: ControlView) {
        this.onCatalogListener = catalogListener
        this.hdVideoControl = hdVideoControl
    }

    override fun onPrevious() {
        val preIndex = catalogAdapter.getPreSectionIndex()
        // At the first section the index is -1 and nothing happens.
        if (preIndex > -1) {
            val preSection = catalogAdapter.getSections()[preIndex]
            setCurrentSection(preSection)
        }
    }

    override fun onPlayLessonLoaded(lessons: ArrayList<PlayLesson>) {
        viewModel.initPlayInfo(lessons)
        // Reads the name from the first lesson, so lessons must not be empty.
        binding.countText.text = lessons[0].playName
    }

    override fun getLastSection(): Section? {
        // Returns null until a successful list result exists, then applies the same resume rule as
        // loading.
        val result = viewModel.sectionListLiveData.value ?: return null
        return getTargetSection(result.value ?: return null, viewModel.lastLearn)
    }

    override fun onMustLearnOnly(onlyMustLearn: Boolean) {
        mustLearnOnly.set(onlyMustLearn)
    }

    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.action_textview -> {
                    // The toggle is locked while a section plays and is unlocked by STEP_VIDEO.
                    if (isPlaying) {
                        return
                    }
                    val currentSection = catalogAdapter.getCurrentSection()
                    if (currentSection == null || !currentSection.mustLearn) {
                        ToastUtils.show("当前所学是选学题，请先切换到必学题")
                        return
                    }
                    // Flips the filter and sets the label to the opposite mode. The duration text
                    // is then refreshed for the new visible set.
                    if (catalogAdapter.isMustLearnOnly()) {
                        catalogAdapter.applyMustLearnFilter(false)
                        binding.actionText.text = "切换至必学题"
                    } else {
                        catalogAdapter.applyMustLearnFilter(true)
                        binding.actionText.text = "切换至全部题"
                    }
                    binding.nameText.text = catalogAdapter.getDurationText()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Returns the section after the current one, or null when there is none or it is the class
     * test.
     */
    override fun onSectionPlaying(): Section? {
        val lastIndex = catalogAdapter.getNextSectionIndex()
        return if (lastIndex != -1) {
            val lastSection = catalogAdapter.getSections()[lastIndex]
            if (lastSection.sectionType == 3) {
                null
            } else {
                lastSection
            }
        } else
            null
    }

    override fun getGroupFirstSection(): Section? {
        val curSection = catalogAdapter.getCurrentSection() ?: return null

        // groupFirstSectionIndex indexes the full getSections() list.
        return catalogAdapter.getSections()[curSection.groupFirstSectionIndex]

    }

    override fun scrollToCurrentSection() {
        // Looks the section up in the adapter's data, and does nothing when the section is not
        // present there.
        val index = catalogAdapter.data.indexOf(catalogAdapter.getCurrentSection())
        if (index < 0) return
        binding.listView.smoothScrollToPosition(index)
    }

    override fun initData() {
        // The observers are tied to the fragment lifecycle. Each handler uses the listener and
        // control set in setCatalogViewCallback.
        viewModel.sectionListLiveData.observe(this, Observer {
            onSectionListLoaded(it)
        })

        viewModel.playStatusLiveData.observe(this, Observer {
            onStep2Entered(it)
        })

        viewModel.classTestLiveData.observe(this, Observer {
            onTrainPaperLoaded(it)
        })

    }

    override fun getLayoutId(): Int = R.layout.selectable_list_fragment
    override val viewModelClass: Class<HdPlayerCatalogViewModel> get() = HdPlayerCatalogViewModel::class.java
}
