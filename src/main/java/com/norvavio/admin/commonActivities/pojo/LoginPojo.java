package com.norvavio.admin.commonActivities.pojo;

/** One entry of the login's module list; ParentMainActivity only holds a list of them. */
public class LoginPojo {
}
