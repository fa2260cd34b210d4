// Stand-in for the vivo ad SDK's privacy controller, which the app implements.
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public abstract String getImei();

    public abstract boolean isCanPersonalRecommend();

    public abstract boolean isCanUseApplist();

    public abstract boolean isCanUseImsi();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract VLocation getLocation();
}
