package com.norvavio.admin.commonActivities.fragments.admission;

/**
 * One course of an institute, as returned for an area (Gson fills the field by its key).
 */
public class CoursesPojo {
    String coursename = "";

    public String getCoursename() {
        return coursename;
    }
}
