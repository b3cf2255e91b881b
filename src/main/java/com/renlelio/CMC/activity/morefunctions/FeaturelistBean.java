/*
 * Plain holder for one titled group of features, with names and picture values kept as two lists
 * that are read by matching index.
 */
package com.renlelio.CMC.activity.morefunctions;

import java.util.List;

public class FeaturelistBean {

    private String title;
    private List<String> featurename;
    /**
     * Same Integer shape as the picture list that ManagementFeatureAdaption takes.
     */
    private List<Integer> featurepic;

    public List<String> getFeaturename() {
        return featurename;
    }

    public List<Integer> getFeaturepic() {
        return featurepic;
    }

    public String getTitle() {
        return title;
    }

    public void setFeaturename(List<String> featurename) {
        this.featurename = featurename;
    }

    public void setFeaturepic(List<Integer> featurepic) {
        this.featurepic = featurepic;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
