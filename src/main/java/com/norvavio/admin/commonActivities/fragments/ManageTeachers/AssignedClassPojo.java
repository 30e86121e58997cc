/*
 * Holds one class-to-teacher assignment row as parsed from the server's assigned-classes JSON,
 * with plain getters and setters that the teacher screen reads to show a teacher name and a class
 * label. Every field is a String that starts empty, so a value that is never set, or is absent
 * from the parsed JSON, reads back as an empty string rather than null.
 */
package com.norvavio.admin.commonActivities.fragments.ManageTeachers;

public class AssignedClassPojo {

    String classid = "";
    String classname = "";
    String division = "";
    String strength = "";
    String course = "";
    String classyear = "";
    String teachers = "";
    String teacherId = "";
    String teacherName = "";
    String currentTime = "";

    /**
     * Gson can build instances through this no-argument constructor, which keeps the empty-string
     * field defaults for any keys the JSON lacks.
     */
    public AssignedClassPojo(){

    }

    public AssignedClassPojo(String classname, String division) {
        this.classname = classname;
        this.division = division;
    }

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getClassyear() {
        return classyear;
    }

    public String getCourse() {
        return course;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getDivision() {
        return division;
    }

    public String getStrength() {
        return strength;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeachers() {
        return teachers;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setClassyear(String classyear) {
        this.classyear = classyear;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    /**
     * Joins class name and division with no separator, so class "10" and division "A" give "10A";
     * the fragment's assigned list builds its row label the same way.
     */
    @Override
    public String toString() {
        return classname+division;
    }
}
