/*
 * Holds base URL strings for the web service hosts as shared constants, including two vendor bases
 * on one host that differ only in path.
 */
package com.norvavio.admin.commonActivities.Interface;

public interface WebServices {

    // common
    String PATH = "https://www.school-portal.example/td/api/webservices/";
    String LARAVELPATH = "https://www.school-portal.example/api/";
    String LARAVELGENERALPATH = "https://www.school-portal.example/";
    String VENDORPATH = "https://vendor-portal.example:8443/adm/public/";
    String VENDORPATHTEST = "https://vendor-portal.example:8443/adm_test/public/";

}
