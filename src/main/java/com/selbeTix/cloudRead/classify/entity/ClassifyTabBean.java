package com.selbeTix.cloudRead.classify.entity;

import java.util.List;

/**
 * The /yd/typeList answer: the category titles shown as tabs after "全部".
 */
public class ClassifyTabBean {

    /**
     * The titles arrive in tab order after "全部".
     */
    private List<String> typeList;

    public List<String> getTypeList() {
        return typeList;
    }
}
