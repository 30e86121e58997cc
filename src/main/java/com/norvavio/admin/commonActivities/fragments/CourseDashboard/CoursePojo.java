/*
 * Holds one course as Gson reads it. Each field starts as an empty string, so a key missing from
 * the JSON reads as "" rather than null.
 */
package com.norvavio.admin.commonActivities.fragments.CourseDashboard;

/**
 * One course of the "courses" JSON array, read by Gson in PresenterCourseDashboard.
 */
public class CoursePojo {

    /**
     * Every value is kept as text, including the price and the approval flag.
     */
    String courseid = "", title = "", description = "", validupto = "", price = "", superadminapproved = "";

    public String getCourseid() {
        return courseid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getValidupto() {
        return validupto;
    }

    public String getPrice() {
        return price;
    }

    public String getSuperadminapproved() {
        return superadminapproved;
    }
}
