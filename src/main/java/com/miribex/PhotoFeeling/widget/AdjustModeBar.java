/*
 * A bottom bar that inflates its own layout, fills the image list in it with an AdjustModeList
 * adapter each time show() is called, and passes item clicks on to a listener set from outside. A
 * private forwarder is attached to the image layout once, at inflation. It reads the public
 * itemClickListener field at the moment of each click, so the listener can be set before or after
 * show().
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.resource.view.ResImageLayout;

public class AdjustModeBar extends RelativeLayout {
	private Context context;
	private ResImageLayout imageLayout;

	private AdjustModeList adapter;

	public AdjustModeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AdjustModeBar(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_adjust_bar, this, true);
		this.context = context;
		imageLayout = (ResImageLayout) findViewById(R.id.bottomImageLayout);
		// The forwarder is installed only once, but it looks up itemClickListener at every click,
		// so replacing the listener later takes effect at once.
		imageLayout.itemClickListener = new ItemClickForwarder();
	}

	public void show() {
		// Any earlier adapter is disposed before a new one is built, so repeated show() calls do
		// not leave two lists holding resources; the selection also goes back to the first item
		// each time.
		if (adapter != null) {
			adapter.dispose();
			adapter = null;
		}
		adapter = new AdjustModeList(context);
		adapter.setImageSize(18 + 7, 18 + 7);
		imageLayout.setSelectImageLocation(0);
		imageLayout.setAdapter(adapter);

		this.setVisibility(View.VISIBLE);
	}

	/**
	 * Disposes the adapter but keeps the reference, so the next show() calls dispose on it once
	 * more before replacing it.
	 */
	public void releaseAdapter() {
		adapter.dispose();

	}

	public ResImageLayout.ItemClickListener itemClickListener;

	/**
	 * Runs before every forwarded click; its body is empty, so clicks pass through unchanged.
	 */
	private void reset() {

	}

	public void setItemClickListener(ResImageLayout.ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}



    // Passes clicks from the image layout on to the listener set from outside.
    private class ItemClickForwarder implements ResImageLayout.ItemClickListener {

        @Override
        public void ItemClick(View v, int position, String id) {
			reset();
            if (itemClickListener != null) {
                itemClickListener.ItemClick(v, position, id);
            }
        }

    }

}
