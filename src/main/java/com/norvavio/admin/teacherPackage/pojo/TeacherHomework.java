/*
 * Carries one homework record as seven String fields, all filled by the constructor and then read
 * or replaced one at a time through getters and setters; nothing here validates or converts them.
 */
package com.norvavio.admin.teacherPackage.pojo;

public class TeacherHomework {

    private String homeworkid;
    private String homework;
    private String subject;
    private String addedon;
    private String duedate;
    private String classs;
    private String attachment;
    /**
     * Arguments are stored in the order given with no checks, so a null or empty value is kept as
     * is; the two date fields stay raw text and are never parsed, so their format is whatever the
     * caller supplies.
     */
    public TeacherHomework(String homeworkid, String homework, String subject, String addedon, String duedate,String classs,String attachment) {
        this.homeworkid = homeworkid;
        this.homework = homework;
        this.subject = subject;
        this.addedon = addedon;
        this.duedate = duedate;
        this.classs = classs;
        this.attachment = attachment;
    }

    public String getAddedon() {
        return addedon;
    }

    public void setAddedon(String addedon) {
        this.addedon = addedon;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getClasss() {
        return classs;
    }

    public void setClasss(String classs) {
        this.classs = classs;
    }

    public String getDuedate() {
        return duedate;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public String getHomework() {
        return homework;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public String getHomeworkid() {
        return homeworkid;
    }

    public void setHomeworkid(String homeworkid) {
        this.homeworkid = homeworkid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
