/*
 * Builds a two-level tree of subjects and their chapters from the static jsonArray held by
 * AdminSyllabusActivity. getCategories reads each JSON entry's "subject", "chapters" and
 * "completechapters" fields and makes one node per subject. Unless either field is "NA", it fills
 * that node through generateChildren. get rebuilds that whole list and returns the first subject
 * whose name matches, and toString returns the name so a node can be shown directly as a list
 * label.
 */
package com.norvavio.admin.adminPackage.other;

import com.norvavio.admin.adminPackage.activities.AdminSyllabusActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminCategory {

    public String name;
    public ArrayList<AdminCategory> children = new ArrayList<>();
    /**
     * Filled by generateChildren with the completechapters values, appended once per chapter.
     */
    public ArrayList<String> selection = new ArrayList<>();

    public AdminCategory() {}

    public AdminCategory(String name) {
        this();
        this.name = name;
    }

    /**
     * Both inputs are comma-separated, and split drops trailing empty pieces. Each chapter becomes
     * a child with no children of its own, and for every chapter the whole completechapters list
     * is appended again: chapters "A,B" with completechapters "A" gives children A and B and
     * selection [A, A].
     */
    private void generateChildren(String chapters,String completechapters) {
        String[] chapterstr = chapters.split(",");
        String[] completechapterstr = completechapters.split(",");

        for (int i = 0; i < chapterstr.length; i++) {

            String chapterName = chapterstr[i];
            AdminCategory category1 = new AdminCategory(chapterName);
            children.add(category1);

            for (int j = 0; j < completechapterstr.length; j++) {
                String selectionvalue = completechapterstr[j];
                selection.add(selectionvalue);

            }
        }
    }


    /**
     * Rebuilds every category from the JSON on each call, so the result follows the current
     * jsonArray; returns null when no subject name matches.
     */
    public static AdminCategory get(String name) {
        ArrayList<AdminCategory> categories = getCategories();

        for (AdminCategory category : categories) {
            if (category.name.equals(name)) {
                return category;
            }
        }

        return null;
    }


    public static ArrayList<AdminCategory> getCategories() {
        ArrayList<AdminCategory> categories = new ArrayList<>();

        for (int i = 0; i < AdminSyllabusActivity.jsonArray.length(); i++) {
            try {

                AdminCategory category;
                JSONObject jsonObject = AdminSyllabusActivity.jsonArray.getJSONObject(i);

                if (AdminSyllabusActivity.searchString == "" && AdminSyllabusActivity.searchString == null) {
                    String subject = jsonObject.getString("subject");
                    category = new AdminCategory(subject);
                    String chapters = jsonObject.getString("chapters");
                    String completechapters = jsonObject.getString("completechapters");

                    if (!chapters.equals("NA") && !completechapters.equals("NA")) {
                        category.generateChildren(chapters, completechapters);
                    }

                } else {
                    String subject = jsonObject.getString("subject");
                    category = new AdminCategory(subject);
                    String chapters = jsonObject.getString("chapters");
                    String completechapters = jsonObject.getString("completechapters");
                    if (!chapters.equals("NA") && !completechapters.equals("NA")) {
                        category.generateChildren(chapters, completechapters);
                    }

                }

                categories.add(category);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return categories;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
