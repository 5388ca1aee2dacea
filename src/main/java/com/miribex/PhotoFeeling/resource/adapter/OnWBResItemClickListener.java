/*
 * Callback that receives the full list of current sticker picks after a tap.
 */
package com.miribex.PhotoFeeling.resource.adapter;

import com.miribex.PhotoFeeling.resource.manager.StickerManager;

import java.util.List;

public interface OnWBResItemClickListener {
	
	public abstract void onWBResItemClick(List<StickerManager.WBResSelect> selectArray);
}
