package com.dalbevel.ui.player

import android.app.Dialog
import com.dalbevel.model.video.PlayLesson
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NextLessonTimerTask(
  private val dialogRef: Ref.ObjectRef<Dialog?>,
  private val activity: PlayerActivity,
  private val lesson: PlayLesson
) : TimerTask() {
  override fun run() {
    // A TimerTask runs on the timer thread, so dismissing and navigating switch to Main. A null
    // dialog is skipped.
    GlobalScope.launch(Dispatchers.Main) {
      dialogRef.element?.dismiss()
      activity.gotoNextLesson(lesson)
    }
  }

}
