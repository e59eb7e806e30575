// Stand-in for the BPM platform's extra presentation settings of a screen field.
package com.ec.bpm.util.ui.energyx;

public class EcPresentationMeta {
    private ViewType viewType;
    private boolean popupCache;
    private String popupUrl;
    private String popupReturnColumn;
    private String popupDependency;

    public EcPresentationMeta setViewType(ViewType viewType) {
        this.viewType = viewType;
        return this;
    }

    public EcPresentationMeta setPopupCache(boolean popupCache) {
        this.popupCache = popupCache;
        return this;
    }

    public EcPresentationMeta setPopupUrl(String popupUrl) {
        this.popupUrl = popupUrl;
        return this;
    }

    public EcPresentationMeta setPopupReturnColumn(String popupReturnColumn) {
        this.popupReturnColumn = popupReturnColumn;
        return this;
    }

    public EcPresentationMeta setPopupDependency(String popupDependency) {
        this.popupDependency = popupDependency;
        return this;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public boolean isPopupCache() {
        return popupCache;
    }

    public String getPopupUrl() {
        return popupUrl;
    }

    public String getPopupReturnColumn() {
        return popupReturnColumn;
    }

    public String getPopupDependency() {
        return popupDependency;
    }
}
