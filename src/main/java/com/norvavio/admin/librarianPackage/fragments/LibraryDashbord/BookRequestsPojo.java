/*
 * Carries one record of eighteen string fields, each with a plain getter and setter and no
 * validation or conversion. Identifiers, counts and the creation time are all kept as text.
 */
package com.norvavio.admin.librarianPackage.fragments.LibraryDashbord;

public class BookRequestsPojo {

    /**
     * Each field starts as an empty string, so a getter returns non-null text unless null was
     * stored into it; fields are package-private, so classes in this package can read and write
     * them without the accessors.
     */
    String id="";
    String schoolid="";
    String userid="";
    String accessionno="";
    String title="";
    String author="";
    String publisher="";
    String accessionregister="";
    String memberid="";
    String membername="";
    String classname="";
    String active="";
    String membertypeid="";
    String materialtype="";
    String requesttype="";
    /**
     * These counts are text, so callers must parse them, for example Integer.parseInt("3") gives
     * 3, and must handle the default, which is not a number.
     */
    String totalissuedmaterialtomember="";
    String totalmembercirculation="";
    /**
     * Plain text with no enforced date format.
     */
    String createdat="";

    /**
     * Getters return the stored value as is, with no formatting or null check.
     */
    public String getAccessionno() {
        return accessionno;
    }

    public String getAccessionregister() {
        return accessionregister;
    }

    public String getActive() {
        return active;
    }

    public String getAuthor() {
        return author;
    }

    public String getClassname() {
        return classname;
    }

    public String getCreatedat() {
        return createdat;
    }

    public String getId() {
        return id;
    }

    public String getMaterialtype() {
        return materialtype;
    }

    public String getMemberid() {
        return memberid;
    }

    public String getMembername() {
        return membername;
    }

    public String getMembertypeid() {
        return membertypeid;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getRequesttype() {
        return requesttype;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalissuedmaterialtomember() {
        return totalissuedmaterialtomember;
    }

    public String getTotalmembercirculation() {
        return totalmembercirculation;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Setters accept any value, including null, and do no trimming or validation.
     */
    public void setAccessionno(String accessionno) {
        this.accessionno = accessionno;
    }

    public void setAccessionregister(String accessionregister) {
        this.accessionregister = accessionregister;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaterialtype(String materialtype) {
        this.materialtype = materialtype;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public void setMembertypeid(String membertypeid) {
        this.membertypeid = membertypeid;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setRequesttype(String requesttype) {
        this.requesttype = requesttype;
    }

    /**
     * Kept as a string here, whereas the analysis screen reads the school id from preferences as
     * an int and converts it.
     */
    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalissuedmaterialtomember(String totalissuedmaterialtomember) {
        this.totalissuedmaterialtomember = totalissuedmaterialtomember;
    }

    public void setTotalmembercirculation(String totalmembercirculation) {
        this.totalmembercirculation = totalmembercirculation;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
