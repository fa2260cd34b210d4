// Stand-in for Play Core's location of a delivered asset pack.
package com.google.android.play.core.assetpacks;

/**
 * Only assetsPath here; Play Core's location also gives path and storage method.
 */
public class AssetPackLocation {
    private final String assetsPath;

    AssetPackLocation(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public String assetsPath() {
        return assetsPath;
    }
}
