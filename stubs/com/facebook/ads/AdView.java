// Stand-in for the Facebook Audience Network banner: shows nothing.
package com.facebook.ads;

public class AdView {

    /**
     * Does nothing here, whereas the Audience Network AdView's destroy releases the banner.
     */
    public void destroy() {
    }
}
