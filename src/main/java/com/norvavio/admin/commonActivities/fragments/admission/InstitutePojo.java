/*
 * Holds one institute from the institutes reply: an id and a name, both starting empty, and a
 * course list that stays null until setCourses.
 */
package com.norvavio.admin.commonActivities.fragments.admission;

import java.util.ArrayList;

public class InstitutePojo
{
    String instituteid = "";
    String institutename = "";
    /**
     * AdmissionStepOne checks this for null before reading it.
     */
    ArrayList<CoursesPojo> courses;

    public ArrayList<CoursesPojo> getCourses() {
        return courses;
    }

    public String getInstituteid() {
        return instituteid;
    }

    public String getInstitutename() {
        return institutename;
    }

    public void setCourses(ArrayList<CoursesPojo> courses) {
        this.courses = courses;
    }

    public void setInstituteid(String instituteid) {
        this.instituteid = instituteid;
    }

    public void setInstitutename(String institutename) {
        this.institutename = institutename;
    }

}
