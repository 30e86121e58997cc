/*
 * Holds one homework entry as eight plain string fields. They are set together through the
 * constructor and read or replaced one at a time through getters and setters. No value is parsed
 * or checked, so the added-on and due dates stay in whatever text form the caller supplies, and a
 * null is stored exactly as given.
 */
package com.norvavio.admin.parentPackage.pojo;

public class Homework {


    /**
     * The id is kept as text like every other field, so no numeric value or ordering is derived
     * from it here.
     */
    private String homeworkid;
    private String homework;
    private String subject;
    private String addedon;
    private String duedate;
    private String classs;
    private String attachment;
    private String teachername;

    /**
     * Arguments come in the same order as the fields are declared. Because all eight are strings,
     * swapping two at a call site still compiles and silently stores each value under the wrong
     * field.
     */
    public Homework(String homeworkid, String homework, String subject, String addedon, String duedate, String classs, String attachment, String teachername) {
        this.homeworkid = homeworkid;
        this.homework = homework;
        this.subject = subject;
        this.addedon = addedon;
        this.duedate = duedate;
        this.classs = classs;
        this.attachment = attachment;
        this.teachername = teachername;
    }

    public String getAddedon() {
        return addedon;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getClasss() {
        return classs;
    }

    public String getDuedate() {
        return duedate;
    }

    public String getHomework() {
        return homework;
    }

    public String getHomeworkid() {
        return homeworkid;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setAddedon(String addedon) {
        this.addedon = addedon;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setClasss(String classs) {
        this.classs = classs;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public void setHomeworkid(String homeworkid) {
        this.homeworkid = homeworkid;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }
}
