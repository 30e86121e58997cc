/*
 * Holds one work-experience entry as immutable values, set once in the constructor and read
 * through getters.
 */
package com.norvavio.admin.commonActivities.pojo;

/**
 * One work-experience entry of the profile.
 */
public class ExperienceDataModel {
    /**
     * currentlyworking stays the int it was given; nothing here turns it into a boolean or checks
     * its range.
     */
    private final int experienceid, currentlyworking;
    /**
     * Dates stay unparsed strings, and nothing here checks todate against currentlyworking.
     */
    private final String organisation, location, designation, fromdate, todate;

    public ExperienceDataModel(int experienceid, int currentlyworking, String organisation, String location, String designation, String fromdate, String todate) {
        this.experienceid = experienceid;
        this.currentlyworking = currentlyworking;
        this.organisation = organisation;
        this.location = location;
        this.designation = designation;
        this.fromdate = fromdate;
        this.todate = todate;
    }

    public int getExperienceid() {
        return experienceid;
    }

    public int getCurrentlyworking() {
        return currentlyworking;
    }

    public String getOrganisation() {
        return organisation;
    }

    public String getLocation() {
        return location;
    }

    public String getDesignation() {
        return designation;
    }

    public String getFromdate() {
        return fromdate;
    }

    public String getTodate() {
        return todate;
    }
}
