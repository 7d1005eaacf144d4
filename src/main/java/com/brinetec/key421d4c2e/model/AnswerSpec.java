/*
 * Holds the answer settings for a screen item: its type, whether it is required, a length limit,
 * expected and hint texts, a selection target and a list of checks. parseAnswerType turns a
 * lowercase keyword into an AnswerType.
 */
package com.brinetec.key421d4c2e.model;

public class AnswerSpec {
    public AnswerType answerType;
    public boolean required;
    public int maxLength;
    public String expected;
    public String hint;
    public Target selection;
    public IntList checks;
    
    public AnswerSpec() {
        this.answerType = AnswerType.NOANSWERNEEDED;
        this.required = false;
        this.maxLength = 1;
        this.expected = "";
        this.hint = "";
        this.selection = new Target();
        this.checks = new IntList();
    }
    
    public static AnswerType parseAnswerType(final String s) {
        if (s.equals("checkselection")) {
            return AnswerType.CHECKSELECTION;
        }
        if (s.equals("checktext")) {
            return AnswerType.CHECKTEXT;
        }
        if (s.equals("noanswerneeded")) {
            return AnswerType.NOANSWERNEEDED;
        }
        // Matching is exact and case-sensitive, so unknown keywords give NOANSWERNEEDED. A null
        // argument throws NullPointerException.
        return AnswerType.NOANSWERNEEDED;
    }
}
