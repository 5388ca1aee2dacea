// Stand-in for the maker's native-ad view: loads no ad.
package org.aurona.view;

public class view_native_layout {

    public void setIsLoop(boolean loop) {
    }

    public void startLoad() {
    }

    public void reload() {
    }
}
