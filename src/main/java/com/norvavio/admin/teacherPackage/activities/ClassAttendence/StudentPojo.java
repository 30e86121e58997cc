/*
 * Holds one student's attendance row: first name, uid, presence value and a time string, each with
 * a plain getter and setter. Every field starts as an empty string, so a getter returns an empty
 * string for any value that was never set.
 */
package com.norvavio.admin.teacherPackage.activities.ClassAttendence;

public class StudentPojo
{
    String studentfname = "";
    String studentuid = "";
    String presentee = "";
    String currentTime = "";

    public String getCurrentTime() {
        return currentTime;
    }

    public String getPresentee() {
        return presentee;
    }

    public String getStudentfname() {
        return studentfname;
    }

    public String getStudentuid() {
        return studentuid;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setPresentee(String presentee) {
        this.presentee = presentee;
    }

    public void setStudentfname(String studentfname) {
        this.studentfname = studentfname;
    }

    public void setStudentuid(String studentuid) {
        this.studentuid = studentuid;
    }
}
