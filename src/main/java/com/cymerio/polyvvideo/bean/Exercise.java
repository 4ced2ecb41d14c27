package com.cymerio.polyvvideo.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-video exercise that JS sets as the "exercise" prop; an object without a section name is no exercise.
 */
public class Exercise {
    private String sectionName;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public boolean isNull() {
        return sectionName == null;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("sectionName", sectionName);
        return map;
    }
}
