/*
 * Resource that carries one path for a flare effect and nothing else.
 */
package com.miribex.PhotoFeeling.resource.res;

import org.aurona.lib.resource.WBRes;

public class FlareRes extends WBRes{

	private String flarePath;
	
	public String getFlarePath() {
		return flarePath;
	}

	public void setFlarePath(String flarePath) {
		this.flarePath = flarePath;
	}
	
}
