// Stand-in for the maker's banner ad manager holder.
package org.aurona.sysad.manager;

public class AdManagerHolder {

    private static final AdManager manager = new AdManager();

    public static AdManager getInstance() {
        return manager;
    }
}
