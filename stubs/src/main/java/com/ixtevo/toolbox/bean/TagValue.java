package com.ixtevo.toolbox.bean;

/**
 * Stand-in for the host: the raw text of a tag, e.g. "[lien_espaces;CODE_THEME=t]".
 */
public class TagValue {

    private final String value;

    public TagValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
