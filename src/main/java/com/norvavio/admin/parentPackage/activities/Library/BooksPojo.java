/*
 * Holds one library book record as plain string fields that Gson fills by matching JSON keys to
 * the field names. Each field starts as an empty string, so a key missing from the JSON leaves
 * that getter returning "" rather than null. Getters and setters only read or overwrite the
 * matching field.
 */
package com.norvavio.admin.parentPackage.activities.Library;

public class BooksPojo {
    /**
     * Gson uses the implicit no-argument constructor, so these initial values apply before any
     * JSON key overwrites them. A JSON null for a key still sets that field to null.
     */
    String  bookcode = "";
    String title = "";
    String author = "";
    String publisher = "";
    String status = "";
    String issuedate = "";
    String returndate ="" ;
    String material = "";
    String accessionregister = "";

    public String getAccessionregister() {
        return accessionregister;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookcode() {
        return bookcode;
    }

    public String getIssuedate() {
        return issuedate;
    }

    public String getMaterial() {
        return material;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getReturndate() {
        return returndate;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setAccessionregister(String accessionregister) {
        this.accessionregister = accessionregister;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookcode(String bookcode) {
        this.bookcode = bookcode;
    }

    public void setIssuedate(String issuedate) {
        this.issuedate = issuedate;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setReturndate(String returndate) {
        this.returndate = returndate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
