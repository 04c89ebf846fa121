/*
 * Bottom bar for an answering screen. It switches its buttons between listening, answering,
 * finished and section states, and it builds a row of lettered option buttons for the current
 * question. Callers load questions with setQuestions or setSectionQuestions, and every state
 * method funnels into updateButtons with a private mode number. showOptions rebuilds the option
 * row and restores any answer saved for that question. Picks are kept per question as sorted
 * letter strings, which getAnsUpload joins and getRespondResult checks against the keys. A
 * listener must be set before the bar is tapped, and answers must be non-null (through reset,
 * resetForSection or a question setter) before the other state methods run, because updateButtons
 * reads its size.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Answer;
import com.zenvaro.dalbevel.util.DensityUtil;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExampleBottomView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout choiceLayout, doSameLayout, finishLayout, seeFinishLayout, listenLayout, preLayout, skipLayout,
            submitLayout, nextLayout, nextQuestionLayout;

    private View divider;

    private TextView indexView, wrongBookView, relistenView;
    /**
     * Option buttons currently added to choiceLayout, in letter order; clearOptions removes
     * exactly these and nothing else.
     */
    private List<TextView> answerViews = new ArrayList<>();

    /**
     * selectedAnswers holds the letters picked for the question on screen; savedAnswers holds one
     * sorted letter string per question by position, e.g. ["A", "BD"] after two questions are
     * answered.
     */
    private List<String> selectedAnswers = new ArrayList<>(), savedAnswers = new ArrayList<>();
    /**
     * Position in answers of the question on screen; updateButtons and saveAnswer both read it, so
     * it is set before either of them runs.
     */
    private int questionIndex;


    private List<Answer> answers;
    private boolean answerEnabled; //答案是否可点击
    private boolean sectionMode = false; //章节测试模式
    /**
     * True while a question set is loaded; submit then requires a selection instead of reporting
     * code 10.
     */
    private boolean isQuestionMode = false;
    /**
     * Picks the next button's label and makes next/skip report code 7.
     */
    private boolean nextSection = false;

    /**
     * 0--答案提交，做下一题
     * 1--答案提交，做下一节/完成
     * 2--重听
     * 3--动手做
     * 4--查看下一节完成
     * 8--错题本
     * 9--错题重听
     * 10--做完了
     * 11--做下一题
     * 12--做上一题
     */
    private OnBottomClickListener bottomClickListener;

    /**
     * Option i shows optionLetters[i], and key number n maps to optionLetters[n - 1], so a
     * question can have at most 26 options.
     */
    private final String[] optionLetters = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z"};

    public ExampleBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates into this view itself, so findViews can look the children up directly.
        LayoutInflater.from(context).inflate(R.layout.example_bottom, this);
        findViews();
    }

    private void findViews() {
        choiceLayout = (LinearLayout) findViewById(R.id.choice_ll);
        divider = findViewById(R.id.view);
        wrongBookView = (TextView) findViewById(R.id.wrongbook_tv);
        relistenView = (TextView) findViewById(R.id.relisten_tv);
        indexView = (TextView) findViewById(R.id.index_tv);
        nextLayout = (LinearLayout) findViewById(R.id.next_ll);
        nextQuestionLayout = (LinearLayout) findViewById(R.id.nextq_ll);
        preLayout = (LinearLayout) findViewById(R.id.pre_ll);
        submitLayout = (LinearLayout) findViewById(R.id.submit_ll);
        listenLayout = (LinearLayout) findViewById(R.id.goon_listen_ll);
        doSameLayout = (LinearLayout) findViewById(R.id.dosame_ll);
        finishLayout = (LinearLayout) findViewById(R.id.finish_ll);
        skipLayout = (LinearLayout) findViewById(R.id.skip_ll);
        seeFinishLayout = (LinearLayout) findViewById(R.id.see_finish_ll);
        doSameLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        listenLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        nextQuestionLayout.setOnClickListener(this);
        wrongBookView.setOnClickListener(this);
        relistenView.setOnClickListener(this);
        finishLayout.setOnClickListener(this);
        seeFinishLayout.setOnClickListener(this);
        preLayout.setOnClickListener(this);
        skipLayout.setOnClickListener(this);
    }


    /**
     * Removes only the generated option buttons, leaving other children of choiceLayout in place,
     * and drops the current selection; does nothing when no options exist.
     */
    private void clearOptions() {
        if (answerViews.size() > 0) {
            for (TextView view : answerViews) {
                choiceLayout.removeView(view);
            }
            answerViews.clear();
            selectedAnswers.clear();
        }
    }

    /**
     * getAnswer_type() gives how many option buttons to build, while the length of getAnswers()
     * (the key) decides single or multiple choice; nothing is built for a null question or an
     * empty key.
     */
    private void showOptions(Answer answer) {
        clearOptions();
        if (answer != null && answer.getAnswers().length > 0) {
            // More than one correct key makes taps toggle; with exactly one, a tap replaces the
            // previous pick.
            final boolean multiple = answer.getAnswers().length>1;

            // With several questions an index label sits before the options in choiceLayout, so
            // options are inserted one slot later and the first gets a smaller left margin.
            boolean hasAnswerIndex = answers.size() > 1;

            int margin = DensityUtil.dp2px(context, 46);
            for (int i = 0; i < answer.getAnswer_type(); i++) {
                LayoutParams params = new LayoutParams(margin, margin);
                // No gap after the last option, and none at all when there are more than five
                // options, matching the narrower buttons updateButtons uses then.
                params.rightMargin = DensityUtil.dp2px(context, (i == answer.getAnswer_type() - 1 ||
                        answer.getAnswer_type() > 5) ? 0 : 3);
                if (answerViews.size() == 0) {
                    params.leftMargin = DensityUtil.dp2px(context, hasAnswerIndex?2:12);
                }
                TextView answerView = new TextView(context);
                answerView.setGravity(Gravity.CENTER);
                answerView.setText(optionLetters[i]);
                answerView.getPaint().setFakeBoldText(true);

                // Restores the saved pick when this question was answered before, e.g. a saved
                // "AC" becomes ["A", "C"] and those two buttons render selected; this repeats for
                // each option with the same result.
                if (savedAnswers.size() > questionIndex) {
                    selectedAnswers.clear();
                    String answerStringInTimes = savedAnswers.get(questionIndex);
                    for (int j = 0; j < answerStringInTimes.length(); ++j) {
                        selectedAnswers.add(answerStringInTimes.substring(j, j + 1));
                    }
                }
                if (selectedAnswers.contains(optionLetters[i])) {
                    answerView.setBackgroundResource(R.drawable.example_blue_btn_stroke);
                    answerView.setTextColor(Color.WHITE);
                } else {
                    answerView.setTextColor(Color.parseColor("#666666"));
                    answerView.setBackgroundResource(R.drawable.example_round_gray);
                }
                answerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored outside modes 1 and 4 of updateButtons.
                        if (answerEnabled) {
                            TextView textView = (TextView) v;
                            // Tapping a selected option clears it only in multiple choice; in
                            // single choice it stays selected.
                            if (selectedAnswers.contains(textView.getText().toString())) {
                                if (multiple)
                                    selectedAnswers.remove(textView.getText().toString());
                            } else {
                                if (!multiple)
                                    selectedAnswers.clear();
                                selectedAnswers.add(textView.getText().toString());
                            }

                            // Repaints every option, because a single-choice tap can unselect a
                            // different button.
                            for (TextView view : answerViews) {
                                if (selectedAnswers.contains(view.getText().toString())) {
                                    view.setBackgroundResource(R.drawable.example_blue_btn_stroke);
                                    view.setTextColor(Color.WHITE);
                                } else {
                                    view.setBackgroundResource(R.drawable.example_round_gray);
                                    view.setTextColor(Color.parseColor("#666666"));
                                }
                            }
                            // Each tap stores the selection at once, so it survives moving to
                            // another question.
                            saveAnswer();
                        }
                    }
                });
                choiceLayout.addView(answerView, hasAnswerIndex ? answerViews.size() + 1 : answerViews.size(), params);
                answerViews.add(answerView);
            }
        }
    }

    /**
     * Replaces the current question's entry with the selection as one sorted string, e.g. picks
     * ["C", "A"] are stored as "AC", and an empty selection stores "". The insert needs
     * questionIndex to be at most the list size, which holds because moving forward requires a
     * pick on the current question.
     */
    private void saveAnswer() {
        if (savedAnswers.size() > questionIndex) {
            savedAnswers.remove(questionIndex);
        }
        String answerStringInTimes = "";
        // Sorting makes the stored string independent of tap order so it can match the sorted key
        // built in getRespondResult.
        Collections.sort(selectedAnswers);
        for (String s : selectedAnswers) {
            answerStringInTimes += s;
        }
        savedAnswers.add(questionIndex, answerStringInTimes);
        LogUtil.print("ans---" + savedAnswers);
    }


    public int getQuestionIndex() {
        return questionIndex;
    }

    /**
     * Returns the live selection field for the question on screen.
     */
    public List<String> getAns() {
        return selectedAnswers;
    }

    /**
     * Joins saved answers with dashes in question order: ["A", "BC"] builds "-A-BC", and dropping
     * the first dash gives "A-BC"; with nothing saved the result is empty.
     */
    public String getAnsUpload() {
        String ansStr = "";
        for (String ans : savedAnswers) {
            ansStr += "-" + ans;
        }
        ansStr = ansStr.replaceFirst("-", "");
        LogUtil.print("ansStr =" + ansStr);
        return ansStr;
    }

    /**
     * 答案比对，全对返回true
     */
    public boolean getRespondResult() {
        // Fails at once unless every question has a saved entry.
        if (savedAnswers.size() != answers.size()) {
            return false;
        }
        int i = 0;
        // Each key holds 1-based option numbers as strings, which are turned into letters, sorted
        // and joined, e.g. {"3", "1"} becomes "AC", then compared with the saved string at the
        // same position; a key that is not a number from 1 to 26 throws.
        for (Answer answer : answers) {
            String[] anss = answer.getAnswers();
            for (int j = 0; j < anss.length; ++j) {
                anss[j] = optionLetters[Integer.parseInt(anss[j]) - 1];
            }
            Arrays.sort(anss);
            String correctAns = "";
            for (String an : anss) {
                correctAns += an;
            }
            if (!savedAnswers.get(i).equals(correctAns)) {
                return false;
            }
            ++i;
        }
        return true;
    }


    /**
     * Clears earlier answers and shows the first question, so the list must be non-empty.
     */
    public void setQuestions(List<Answer> answers) {
        this.answers = answers;
        savedAnswers.clear();
        showQuestion(0);
    }

    /**
     * questionIndex is set before updateButtons because that method reads the current question's
     * option count and position; the mode flags are set afterwards and neither call reads them.
     */
    private void showQuestion(int i) {
        questionIndex = i;
        updateButtons(1);
        showOptions(answers.get(i));
        sectionMode = false;
        isQuestionMode = true;
    }


    /**
     * Section-test counterpart of setQuestions; nextSection decides whether next/skip report code
     * 7 and what the next button reads.
     */
    public void setSectionQuestions(List<Answer> answers, boolean nextSection) {
        this.nextSection = nextSection;
        this.answers = answers;
        savedAnswers.clear();
        showSectionQuestion(0);
    }

    /**
     * Mode 4 also enables answering and can show the skip and next buttons that mode 1 never
     * shows.
     */
    private void showSectionQuestion(int i) {
        questionIndex = i;
        updateButtons(4);
        showOptions(answers.get(i));
        sectionMode = true;
        isQuestionMode = true;
    }


    /**
     * Mode 2 shows the outlined listen button together with the do-same button, with answering
     * off.
     */
    public void showListening() {
        updateButtons(2);
    }

    /**
     * Mode 3 shows only the listen button, filled and with a wider right margin.
     */
    public void showPaused() {
        updateButtons(3);
    }


    /**
     * answers is replaced with an empty list before updateButtons, which reads its size; mode 6
     * shows only the finish button.
     */
    public void reset() {
        answers = new ArrayList<>();
        savedAnswers.clear();
        clearOptions();
        updateButtons(6);
        sectionMode = false;
        isQuestionMode = false;
    }

    /**
     * Clears the options and shows the see-finish button; answers and savedAnswers are kept.
     */
    public void showSectionEnd() {
        clearOptions();
        updateButtons(7);
        sectionMode = true;
    }

    /**
     * With an empty answers list, mode 8 shows next and a submit button labelled "做完了", because
     * zero questions counts as being on the last one.
     */
    public void resetForSection(boolean nextSection) {
        answers = new ArrayList<>();
        savedAnswers.clear();
        this.nextSection = nextSection;
        clearOptions();
        updateButtons(8);
        sectionMode = true;
        isQuestionMode = false;
    }

    /**
     * Mode 5 shows next, wrong-book and relisten and hides the divider; answers is kept.
     */
    public void showCompleted() {
        clearOptions();
        updateButtons(5);
    }

    /**
     * Sets visibility, style and width of every bar control for a mode: 1 practice question, 2
     * listening, 3 paused, 4 section question, 5 completed, 6 reset, 7 section end, 8 empty
     * section. These numbers are separate from the listener codes, and the casts need the listen
     * and next buttons to hold an ImageView first and a TextView second.
     */
    private void updateButtons(int mode) {
        answerEnabled = mode == 1 || mode == 4;
        listenLayout.setVisibility((mode == 2 || mode == 3) ? View.VISIBLE : View.GONE);
        doSameLayout.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        listenLayout.setBackgroundResource(mode == 2 ? R.drawable.example_blue_corner : R.drawable.example_blue_btn);
        ((ImageView) listenLayout.getChildAt(0))
                .setImageResource(mode == 2 ? R.drawable.example_listen_blue : R.drawable.example_listen);
        ((TextView) listenLayout.getChildAt(1)).setTextColor(
                getResources().getColor(mode == 2 ? R.color.example_blue : R.color.white));
        ((LinearLayout.LayoutParams) listenLayout.getLayoutParams()).rightMargin =
                DensityUtil.dp2px(context, mode == 3 ? 20 : 15);

        // && binds before ||, so the fewer-than-two-questions check applies to mode 4 alone;
        // multi-question sections move on through the next-question button instead.
        nextLayout.setVisibility(mode == 4 && answers.size() < 2 ||
                mode == 5 || mode == 8 ? View.VISIBLE : View.GONE);
        nextLayout.setBackgroundResource((mode == 4 || mode == 8) ? R.drawable.example_blue_corner : R.drawable.example_blue_btn);
        ((ImageView) nextLayout.getChildAt(0))
                .setImageResource((mode == 4 || mode == 8) ? R.drawable.example_next_blue : R.drawable.example_next);
        ((TextView) nextLayout.getChildAt(1)).setTextColor(
                getResources().getColor(mode == 4 || mode == 8 ? R.color.example_blue : R.color.white));
        ((TextView) nextLayout.getChildAt(1)).setText(nextSection ? "下一节" : "下一题");

        wrongBookView.setVisibility(mode == 5 ? View.VISIBLE : View.GONE);
        relistenView.setVisibility(mode == 5 ? View.VISIBLE : View.GONE);
        divider.setVisibility((mode == 5 || mode == 6 || mode == 7 || mode == 8) ? View.GONE : View.VISIBLE);

        finishLayout.setVisibility(mode == 6 ? View.VISIBLE : View.GONE);
        seeFinishLayout.setVisibility(mode == 7 ? View.VISIBLE : View.GONE);

        LogUtil.print(mode + "type" + answers.size());
        // The question-number label appears only with more than one question and only in modes 1
        // to 4.
        indexView.setVisibility(answers.size() > 1 && (mode == 1 || mode == 2 ||
                mode == 3 || mode == 4) ? VISIBLE : GONE);

        int minWidth = DensityUtil.dp2px(context, 100);
        int maxWidth = DensityUtil.dp2px(context, 125);
        // More than five options on the current question narrows every button from dp2px(125) to
        // dp2px(100), leaving room for the longer option row.
        int buttonWidth = (answers.size() > 0 && answers.get(questionIndex).getAnswer_type() > 5 &&
                (mode == 1 || mode == 2 || mode == 3 || mode == 4)) ? minWidth : maxWidth;

        listenLayout.getLayoutParams().width = buttonWidth;
        submitLayout.getLayoutParams().width = buttonWidth;
        nextLayout.getLayoutParams().width = buttonWidth;
        doSameLayout.getLayoutParams().width = buttonWidth;
        preLayout.getLayoutParams().width = buttonWidth;
        nextQuestionLayout.getLayoutParams().width = buttonWidth;
        skipLayout.getLayoutParams().width = buttonWidth;


        boolean hasNext = answers.size() > 1;

        // Previous needs an earlier question and next-question a later one, both only while
        // answering.
        preLayout.setVisibility(hasNext && questionIndex > 0 && (mode == 1 || mode == 4) ? VISIBLE : GONE);


        nextQuestionLayout.setVisibility(hasNext && questionIndex != answers.size() - 1 &&
                (mode == 1 || mode == 4) ? VISIBLE : GONE);

        // Submit appears on the last question of a multi-question set or whenever there is at most
        // one question, e.g. with three questions only at questionIndex 2.
        if (mode == 1 || mode == 4 || mode == 8) {
            if ((hasNext && questionIndex == answers.size() - 1) || answers.size() <= 1) {
                submitLayout.setVisibility(VISIBLE);
            } else {
                submitLayout.setVisibility(GONE);
            }
        } else {
            submitLayout.setVisibility(GONE);
        }
        if (hasNext) {
            // 1-based position plus the choice kind, e.g. "2.多选" when the second question has two
            // correct keys.
            indexView.setText((questionIndex + 1) + (answers.get(questionIndex).getAnswers().length > 1?".多选":".单选"));
        }

        // Skip is offered only on the first question of a multi-question section.
        skipLayout.setVisibility((mode == 4 && questionIndex == 0 && hasNext) ? VISIBLE : GONE);

        ((TextView) (submitLayout.getChildAt(1))).setText(mode == 8 ? "做完了" : "提交");
    }

    public void setOnBottomClickListner(OnBottomClickListener listener) {
        bottomClickListener = listener;
    }

    /**
     * Maps taps to listener codes; bottomClickListener is called without a null check, so it must
     * be set first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_ll:
                // Within a question set, submit needs a selection and reports 1 in a section or 0
                // otherwise; with no set loaded it reports 10.
                if (isQuestionMode) {
                    if (selectedAnswers.size() > 0) {
                        bottomClickListener.onBottomClick(sectionMode ? 1 : 0);
                    } else {
                        ToastUtil.show(context, "请选择答案");
                    }
                } else {
                    bottomClickListener.onBottomClick(10);
                }
                break;
            // Finish and continue-listening both report 2.
            case R.id.finish_ll:
                bottomClickListener.onBottomClick(2);
                break;
            case R.id.see_finish_ll:
                bottomClickListener.onBottomClick(4);
                break;
            case R.id.relisten_tv:
                bottomClickListener.onBottomClick(9);
                break;
            case R.id.wrongbook_tv:
                bottomClickListener.onBottomClick(8);
                break;
            case R.id.goon_listen_ll:
                bottomClickListener.onBottomClick(2);
                break;
            case R.id.dosame_ll:
                bottomClickListener.onBottomClick(3);
                break;
            case R.id.skip_ll:
            // Reports 7 when a next section exists, else 5 during questions and 6 otherwise.
            case R.id.next_ll:
                bottomClickListener.onBottomClick(nextSection ? 7 : (isQuestionMode ? 5 : 6));
                break;
            case R.id.nextq_ll:
                // Needs a pick on the current question; the index is advanced before redrawing,
                // then 11 is reported.
                if (selectedAnswers.size() > 0) {
                    if (sectionMode) {
                        showSectionQuestion(++questionIndex);
                    } else {
                        showQuestion(++questionIndex);
                    }
                    bottomClickListener.onBottomClick(11);
                } else {
                    ToastUtil.show(context, "请选择答案");
                }
                break;
            case R.id.pre_ll:
                // No selection check here; the button only shows when questionIndex is above 0,
                // and 12 is reported after redrawing.
                if (sectionMode) {
                    showSectionQuestion(--questionIndex);
                } else {
                    showQuestion(--questionIndex);
                }
                bottomClickListener.onBottomClick(12);
                break;
            default:
                break;
        }
    }

    public interface OnBottomClickListener {
        void onBottomClick(int mode);
    }
}
