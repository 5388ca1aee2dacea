package com.miribex.PhotoFeeling.ad;

/**
 * Declares no methods; it only scopes the nested listener type.
 */
public interface LockAdCallback {

	interface LockAdListener {
	}
}
