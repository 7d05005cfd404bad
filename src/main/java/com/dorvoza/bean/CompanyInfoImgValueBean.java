/*
 * Plain data holder for a template-download flag, a title remark and a template download URL, with
 * getters and setters and no checks.
 */
package com.dorvoza.bean;

public class CompanyInfoImgValueBean {

    /**
     * A Boolean object, so it can be null, and unboxing it in a condition would then throw.
     */
    private Boolean templateDownload;
    private String titleRemark;
    private String templateDownloadUrl;

    public Boolean getTemplateDownload() {
        return templateDownload;
    }

    public void setTemplateDownload(Boolean templateDownload) {
        this.templateDownload = templateDownload;
    }

    public String getTitleRemark() {
        return titleRemark;
    }

    public void setTitleRemark(String titleRemark) {
        this.titleRemark = titleRemark;
    }

    public String getTemplateDownloadUrl() {
        return templateDownloadUrl;
    }

    public void setTemplateDownloadUrl(String templateDownloadUrl) {
        this.templateDownloadUrl = templateDownloadUrl;
    }
}
