/*
 * Holds one skill's id and name, fixed at construction; only the name can be read back.
 */
package com.norvavio.admin.commonActivities.pojo;

/**
 * One skill of the profile.
 */
public class RewardsDataModel {
    private final int skillid;
    private final String skill;

    public RewardsDataModel(int skillid, String skill) {
        this.skillid = skillid;
        this.skill = skill;
    }

    public String getSkill() {
        return skill;
    }
}
