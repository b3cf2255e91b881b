/*
 * Models one top-level picker entry with a name and a list of child items, each holding its own
 * name and a list of plain area strings, giving a three-level linked picker tree.
 */
package com.renlelio.CMC.utils.beandata;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class LinkageJsonBean implements IPickerViewData {
    private String name;
    private List<LinkageitemJsonBean> city;

    public List<LinkageitemJsonBean> getCityList(){
        return city;
    }

    public String getName(){
        return name;
    }

    public void setCityList(List<LinkageitemJsonBean> city){
        this.city = city;
    }

    /**
     * The picker label for this entry is its name, returned as stored, null included.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public static class LinkageitemJsonBean {
        private String name;
        private List<String> area;

        public String getName(){
            return name;
        }

        public void setName(String name){
            this.name = name;
        }

        public List<String> getArea(){
            return area;
        }

        public void setArea(List<String> area){
            this.area = area;
        }
    }
}
