/*
 * Callback that receives the adapter position of a tapped item.
 */
package com.miribex.PhotoFeeling.resource.adapter;

public interface OnItemClickListener {

	public abstract void OnItemClick(int position);
}
