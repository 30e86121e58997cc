/*
 * Holds one quiz question as plain strings: its text, four choices, the answer, its marks, and
 * record ids and timestamps, each with a getter and a setter. Every field starts as an empty
 * string, so a getter returns null only if its setter was given null.
 */
package com.norvavio.admin.commonActivities.activities.Quiz;

public class QuizDetailsPojo {

    /**
     * All values, marks and ids included, are text, so marks needs parsing before any arithmetic,
     * and an unset field reads as an empty string, which Integer.parseInt would reject.
     */
    String id = "";
    String quizid = "";
    String question = "";
    String choiceone = "";
    String choicetwo = "";
    String choicethree = "";
    String choicefour = "";
    /**
     * answer is a free string; nothing here checks that it matches one of the four choices or a
     * choice position.
     */
    String answer = "";
    String marks = "";
    String created_at = "";
    String updated_at = "";

    public String getAnswer() {
        return answer;
    }

    public String getChoicefour() {
        return choicefour;
    }

    public String getChoiceone() {
        return choiceone;
    }

    public String getChoicethree() {
        return choicethree;
    }

    public String getChoicetwo() {
        return choicetwo;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public String getMarks() {
        return marks;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuizid() {
        return quizid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setChoicefour(String choicefour) {
        this.choicefour = choicefour;
    }

    public void setChoiceone(String choiceone) {
        this.choiceone = choiceone;
    }

    public void setChoicethree(String choicethree) {
        this.choicethree = choicethree;
    }

    public void setChoicetwo(String choicetwo) {
        this.choicetwo = choicetwo;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuizid(String quizid) {
        this.quizid = quizid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
