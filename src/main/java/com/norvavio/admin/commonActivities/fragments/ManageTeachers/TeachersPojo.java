/*
 * Holds one teacher's name, member id, email id and qualification as plain strings, each starting
 * empty, with getters and setters; the one-argument constructor sets only the name.
 */
package com.norvavio.admin.commonActivities.fragments.ManageTeachers;

public class TeachersPojo {

    String membername = "";
    String memberid = "";
    String emailid = "";
    String qualification = "";

    public TeachersPojo()
    {

    }

    public TeachersPojo(String membername)
    {
        this.membername=membername;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getMemberid() {
        return memberid;
    }

    public String getMembername() {
        return membername;
    }

    public String getQualification() {
        return qualification;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }
    /**
     * Returns only the name, so an ArrayAdapter or anything else that shows items by toString
     * lists teachers by name.
     */
    @Override
    public String toString() {
        return membername;
    }
}
