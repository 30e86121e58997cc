package com.norvavio.admin.librarianPackage.fragments.LibraryAnalysis;

/**
 * One card of the library statistics, as the server sends it.
 */
public class StatsPojo {
    private String title;
    private String subtitle;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }
}
