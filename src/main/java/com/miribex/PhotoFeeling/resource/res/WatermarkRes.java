/*
 * Image resource for a watermark that adds one unchecked integer size ratio.
 */
package com.miribex.PhotoFeeling.resource.res;

import org.aurona.lib.resource.WBImageRes;

public class WatermarkRes extends WBImageRes{
	

	int sizeRatio;
	
	
	
	public int getSizeRatio() {
		
		return sizeRatio;
	}
	
	
	public void setSizeRatio(int t) {
		this.sizeRatio = t;
	}
	
	
	
}
