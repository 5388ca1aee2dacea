// Stand-in for the maker's banner ad manager: holds no ad.
package org.aurona.sysad.manager;

public class AdManager {

    public void release() {
    }
}
