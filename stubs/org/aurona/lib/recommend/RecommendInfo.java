// Stand-in for the maker's recommended-app info: no server, so no app is recommended.
package org.aurona.lib.recommend;

public class RecommendInfo {

    public static String getAppPackage() {
        return null;
    }
}
