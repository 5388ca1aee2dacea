/*
 * Wraps a ListView, taken as its first child, and adds a footer that triggers a "load more"
 * callback when the user pulls up at the end of the list. dispatchTouchEvent records the vertical
 * drag from raw screen coordinates. On ACTION_UP, canLoadMore checks three things: the footer is
 * visible, no load is running, and the pull reached the touch slop. If all hold, it marks loading
 * and calls the listener. The caller then ends the cycle with setLoading(false) or setLoadFinish,
 * and both restore the list position saved when the load began.
 */
package com.miribex.PhotoFeeling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

public class LoadDataView extends LinearLayout implements AbsListView.OnScrollListener {
	private boolean loading = false;
	private View footerView;
	private int touchDownY, moveY;
	private int touchSlop;
	private LoadListener loadListener;
	private ListView listView;
	private int savedPosition = 0;

	public LoadDataView(Context context) {
		super(context);
		init();
	}

	public LoadDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		footerView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_refreshload, null, false);
		getListView();
	}

	private boolean canLoadMore() {
		return isListAtBottom() && !loading && isPulledEnough();
	}

	/**
	 * addFooterView makes the adapter count include the footer. With 20 items the count is 21, so
	 * this holds only when position 20, the footer, is the last visible row.
	 */
	private boolean isListAtBottom() {
		return listView != null
				&& listView.getAdapter() != null
				&& listView.getLastVisiblePosition() == listView.getAdapter()
						.getCount() - 1;
	}

	private boolean isPulledEnough() {
		// Positive when the finger moved up. For example, down at 800 and now at 770 gives 30,
		// which passes a slop of 24.
		return touchDownY - moveY >= touchSlop;
	}

	private void notifyLoad() {
		if (loadListener != null)
			loadListener.onLoad();
	}

	/**
	 * Only the first child is checked. Children inflated from XML are added after the constructor
	 * runs, so onLayout retries while listView is still null. The footer is added once, when the
	 * list is found.
	 */
	private void getListView() {
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			if (child instanceof ListView) {
				listView = (ListView) child;
				listView.addFooterView(footerView);
				Log.d("View", "### 找到listview");
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = (int) ev.getRawY();
			moveY = touchDownY;
			break;
		case MotionEvent.ACTION_UP:
			if (canLoadMore()) {
				// The first visible row is saved so that setLoading and setLoadFinish can scroll
				// back to it after new data is added.
				savedPosition = listView.getFirstVisiblePosition();
				setLoading(true);
				notifyLoad();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = (int) ev.getRawY();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (listView == null)
			getListView();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Runs only if this view is registered as the list's scroll listener. Unlike ACTION_UP, it
		// calls the listener without setting loading, so the loading flag does not block repeat
		// calls during scrolling.
		if (canLoadMore())
			notifyLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Shows the end-of-data text and hides the spinner but leaves the loading flag as it is. After
	 * a pull-triggered load, canLoadMore therefore stays false.
	 */
	public void setLoadFinish() {
		ProgressBar load_progress = (ProgressBar) findViewById(R.id.pull_to_refresh_load_progress);
		if (load_progress != null) {
			load_progress.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.pull_to_refresh_loadmore_text))
					.setText(getContext().getString(R.string.no_more_data));
		}
		if (listView != null) {
			listView.setSelection(savedPosition);
		}
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		TextView txt = ((TextView) findViewById(R.id.pull_to_refresh_loadmore_text));
		if (this.loading) {
			findViewById(R.id.pull_to_refresh_load_progress).setVisibility(
					View.VISIBLE);
			txt.setText(getContext().getString(R.string.load));
		} else {
			ProgressBar load_progress = (ProgressBar) findViewById(R.id.pull_to_refresh_load_progress);
			if (load_progress != null) {
				load_progress.setVisibility(View.INVISIBLE);
				txt.setText(getContext().getString(R.string.pull_up));
			}
			// Zeroing both positions makes isPulledEnough fail until a new ACTION_DOWN records a
			// real start point.
			touchDownY = moveY = 0;
		}
		if (listView != null) {
			listView.setSelection(savedPosition);
		}
	}

	public void setOnLoadListener(LoadListener listener) {
		this.loadListener = listener;
	}

	public interface LoadListener {
		public void onLoad();
	}

}
