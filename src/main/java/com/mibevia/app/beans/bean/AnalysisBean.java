/*
 * Wraps a list of AnalysisEventListBean records, set once through the constructor and exposed as a
 * public field.
 */
package com.mibevia.app.beans.bean;

import java.util.List;

public class AnalysisBean {
    public List<AnalysisEventListBean> event_list;

    /**
     * The reference is stored as given and not copied, so later changes to the caller's list show
     * through event_list.
     */
    public AnalysisBean(List<AnalysisEventListBean> event_list) {
        this.event_list = event_list;
    }
}
