package com.caltemex.bean;

/**
 * 名称与值，DJUtil.getJsonString 把一组 NameValue 拼成 JSON
 */
public class NameValue {
    public String name;
    public String value;

    /**
     * Both values are kept as given; null is not replaced.
     */
    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
