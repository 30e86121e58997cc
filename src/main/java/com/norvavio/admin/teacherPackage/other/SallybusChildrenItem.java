/*
 * Holds one child entry of a syllabus list: a string id and name, an int syllabusid, a class name,
 * a completion text and a chapters string, all set by the constructor, with setters only for id
 * and name.
 */
package com.norvavio.admin.teacherPackage.other;

public class SallybusChildrenItem {
    private String id;
    private String name;
   private int syllabusid;
    private String CLASSNAME;
    private String chapters;
    public String complete_subject;


    /**
     * The argument order differs from the field order: complete_subject comes third, before
     * syllabusid.
     */
    public SallybusChildrenItem(String id, String name,String complete_subject, int syllabusid, String CLASSNAME,String chapters) {
        this.id = id;
        this.name = name;
        this.complete_subject =complete_subject;
        this.syllabusid = syllabusid;
        this.CLASSNAME = CLASSNAME;
        this.chapters = chapters;

    }

    public String getCLASSNAME() {
        return CLASSNAME;
    }

    /**
     * Returns complete_subject, which is also public and so can be read or changed directly.
     */
    public String getCompleteChapter(){ return complete_subject;}

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getSyllabusid() {
        return this.syllabusid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
