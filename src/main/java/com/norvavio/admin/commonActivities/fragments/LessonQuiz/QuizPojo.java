/*
 * Holds one quiz as read from the server's quiz list, with every value kept as a String; Gson
 * fills the fields by matching JSON keys exactly to these field names.
 */
package com.norvavio.admin.commonActivities.fragments.LessonQuiz;

public class QuizPojo {
    /**
     * Fields start as "", and Gson keeps these defaults for keys absent from the JSON, so a row
     * reads " Questions" instead of "null Questions". A numeric JSON value such as 10 is stored as
     * "10".
     */
    String id="",chapterid="",quiztitle="",questioncount="",timeinminutes="",created_at="",updated_at="";
    String scores="",addedquestioncount="";

    public String getAddedquestioncount() {
        return addedquestioncount;
    }

    public void setAddedquestioncount(String addedquestioncount) {
        this.addedquestioncount = addedquestioncount;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestioncount() {
        return questioncount;
    }

    public void setQuestioncount(String questioncount) {
        this.questioncount = questioncount;
    }

    public String getQuiztitle() {
        return quiztitle;
    }

    public void setQuiztitle(String quiztitle) {
        this.quiztitle = quiztitle;
    }

    public String getTimeinminutes() {
        return timeinminutes;
    }

    public void setTimeinminutes(String timeinminutes) {
        this.timeinminutes = timeinminutes;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }
}
