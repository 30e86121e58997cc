/*
 * Holds one group of a syllabus list: its id, name, class name, an int syllabuscompleted and the
 * SallybusChildrenItem entries beneath it, all given to the constructor.
 */
package com.norvavio.admin.teacherPackage.other;

import java.util.List;

public class SallybusGroupItem {
    private String name;
    private List<SallybusChildrenItem> SallybrenItems;
    private int syllabuscompleted;
    private String className;
    private String id;

    /**
     * The id comes first and the child list last; syllabuscompleted has no setter, so it keeps the
     * value given here.
     */
    public SallybusGroupItem(String id,String name,String className, int syllabuscompleted,List<SallybusChildrenItem> SallybrenItems) {
        this.id = id;
        this.name = name;
        this.className = className;
        this.syllabuscompleted=syllabuscompleted;
        this.SallybrenItems = SallybrenItems;

    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the same list reference that the constructor stored, so changes made through it show
     * both in this group and in the caller's list.
     */
    public List<SallybusChildrenItem> getSallybusChildrenItems() {
        return this.SallybrenItems;
    }

    public String getclassName(){return this. className;}
    public int getsyllabuscompleted(){return this. syllabuscompleted;}

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setclassName(String className){ this.className=className;}
}
