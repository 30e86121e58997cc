package com.norvavio.admin.chat.pojo;

/**
 * One row of the chat user list: a primary and a secondary text.
 */
public class UserListPojo {
    private String mText1;
    private String mText2;

    public UserListPojo(String text1, String text2) {
        mText1 = text1;
        mText2 = text2;
    }

    public String getmText1() {
        return mText1;
    }

    public String getmText2() {
        return mText2;
    }
}
