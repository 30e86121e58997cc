/*
 * Holds one chapter record as plain strings. Gson fills it from each element of a server
 * "chapters" array, and the chapter list and its row taps read it. Every field starts as an empty
 * string.
 */
package com.norvavio.admin.commonActivities.activities.Courses.Chapter;

public class ChapterPojo {

     /**
      * Gson matches JSON keys to these field names exactly, so the response must spell keys such
      * as courseid and created_at this way. A key absent from the JSON keeps its empty default,
      * while an explicit JSON null sets the field to null.
      */
     String
            id = "",
            courseid = "",
            chaptername = "",
            description = "",
            created_at = "",
            updated_at = "",
            mediapath = "",
            mediaContent = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getMediapath() {
        return mediapath;
    }

    public void setMediapath(String mediapath) {
        this.mediapath = mediapath;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

}
