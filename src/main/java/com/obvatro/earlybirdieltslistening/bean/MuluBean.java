/*
 * Holds one category entry: a boolean newFlag plus Chinese name, English name and category id
 * strings, with plain accessors.
 */
package com.obvatro.earlybirdieltslistening.bean;

public class MuluBean {
    private boolean newFlag;
    private String name_cn;
    private String name_en;
    /**
     * cateid is stored as text, and no numeric conversion happens here.
     */
    private String cateid;

    public boolean isNewFlag() {
        return newFlag;
    }

    public void setNewFlag(boolean newFlag) {
        this.newFlag = newFlag;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }
}
