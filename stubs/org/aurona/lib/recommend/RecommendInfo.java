// Stand-in for the maker's recommended-app config: nothing is recommended, so there is no package.
package org.aurona.lib.recommend;

public class RecommendInfo {

    public static String getAppPackage() {
        return null;
    }
}
