// Stand-in for the maker's cross-promotion app record.
package org.aurona.lib.recapp;

public class RecApp {

    private String packageName;
    private String iconUrl;
    private String appName;
    private String activityName;

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getActivityName() {
        return activityName;
    }
}
