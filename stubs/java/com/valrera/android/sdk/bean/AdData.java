package com.valrera.android.sdk.bean;

/** Stand-in for the maker's base SDK: what an ad request names. */
public class AdData {
    public String id;
    public String source;
    public String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }
}
