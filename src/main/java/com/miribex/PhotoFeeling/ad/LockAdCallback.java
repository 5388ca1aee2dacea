/*
 * Declares LockAdListener, a single-method click callback that SplashLockAd stores.
 */
package com.miribex.PhotoFeeling.ad;

public interface LockAdCallback {

	interface LockAdListener {
		void adClick();
	}
}
