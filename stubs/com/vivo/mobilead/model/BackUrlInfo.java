// Stand-in for the vivo ad SDK's back-URL info of an ad request.
package com.vivo.mobilead.model;

public class BackUrlInfo {
    private String backUrl;
    private String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }
}
