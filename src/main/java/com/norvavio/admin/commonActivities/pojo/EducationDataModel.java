/*
 * Holds one education entry as immutable values, fixed by the constructor and read through
 * getters.
 */
package com.norvavio.admin.commonActivities.pojo;

/**
 * One education entry of the profile.
 */
public class EducationDataModel {
    private final int educationid;
    /**
     * Dates are kept as the strings given, unparsed and unchecked, so their format is whatever the
     * caller passes.
     */
    private final String institute, qualification, fromdate, todate;

    public EducationDataModel(int educationid, String institute, String qualification, String fromdate, String todate) {
        this.educationid = educationid;
        this.institute = institute;
        this.qualification = qualification;
        this.fromdate = fromdate;
        this.todate = todate;
    }

    public int getEducationid() {
        return educationid;
    }

    public String getInstitute() {
        return institute;
    }

    public String getQualification() {
        return qualification;
    }

    public String getFromdate() {
        return fromdate;
    }

    public String getTodate() {
        return todate;
    }
}
