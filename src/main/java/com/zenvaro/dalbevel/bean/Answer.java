/*
 * Carries one answer as an integer type plus a result string, which getAnswers splits on commas
 * into separate answer values.
 */
package com.zenvaro.dalbevel.bean;

public class Answer {

    private int answer_type;
    private String answer_result;

    public int getAnswer_type() {
        return answer_type;
    }

    public void setAnswer_type(int answer_type) {
        this.answer_type = answer_type;
    }

    public String getAnswer_result() {
        return answer_result;
    }

    public void setAnswer_result(String answer_result) {
        this.answer_result = answer_result;
    }

    public Answer(int answer_type, String answer_result) {
        this.answer_type = answer_type;
        this.answer_result = answer_result;
    }

    public Answer() {
    }

    @Override
    public String toString() {
        return "Answer{" +
                "answer_type=" + answer_type +
                ", answer_result='" + answer_result + '\'' +
                '}';
    }

    /**
     * Uses String.split, so "A,C" gives ["A","C"], trailing empty parts are dropped ("A,," gives
     * ["A"]), an empty string gives one empty element, and a null answer_result throws
     * NullPointerException.
     */
    public String[] getAnswers(){
        return answer_result.split(",");
    }

}
