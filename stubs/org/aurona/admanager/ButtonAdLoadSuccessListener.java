// Stand-in for the maker's button-ad callback.
package org.aurona.admanager;

public interface ButtonAdLoadSuccessListener {
    void onSuccess();
}
