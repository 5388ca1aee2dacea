/*
 * Vertical pager whose children are stacked one below another and which starts scrolled down by
 * one screen height. The user can drag toward the top page or tap the pull-down button; past the
 * threshold the pager animates to page 0. It then calls the listener's Open after 500 ms, the
 * length of the animation, and jumps back to page 1 after 1100 ms. Touch moves, the Scroller
 * animation in computeScroll and the two delayed runnables all share this view's scroll position.
 * The child iv_pre_cream follows that position at half speed in the opposite direction, giving a
 * parallax effect.
 */
package com.miribex.PhotoFeeling.activity.camera;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.screen.ScreenUtil;

public class ScrollPager extends ViewGroup {
	private int loction = 1;
	private float mLastX;
	private float mLastY;
	private boolean isOpen;
	private int dyMove;
	private Scroller mScroller;
	private ViewGroup iv_pre_cream;
	private PageEventListener mListener;
	private final Context mContext;
	/**
	 * Called with no arguments once a snap to page 0 has had its 500 ms to finish.
	 */
	public interface PageEventListener {
		public void Open();
	}

	public ScrollPager(Context context) {
		this(context, null);
	}

	public ScrollPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mContext = context;
		 // The jump to page 1 is posted, not done inline, so it runs after construction; it uses
		 // the screen height from ScreenUtil, not getHeight().
		 new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				 scrollTo(0, ScreenUtil.getScreenHeight(mContext));	
			}
		}, 1);
	}

	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			invalidate();
		}
		// d is how far the pager sits above page 1. For example, at height 1000 and scrollY 600, d
		// is 400, so iv_pre_cream scrolls to 200. This runs on every frame, not only while the
		// Scroller animates.
		int d = getHeight() - getScrollY();
		iv_pre_cream.scrollTo(0, d/2);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.iv_pull_dowm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Pending Open/reset callbacks and any running animation are cancelled
						// first, so a tap mid-animation starts a clean 500 ms scroll up by one
						// full height.
						ScrollPager.this.mhandler.removeCallbacks(ScrollPager.this.startAble);
						ScrollPager.this.mhandler.removeCallbacks(ScrollPager.this.resetAble);
						ScrollPager.this.mScroller.abortAnimation();
						ScrollPager.this.mScroller.startScroll(0,
								ScrollPager.this.getScrollY(), 0,
								-ScrollPager.this.getHeight(), 500);

						ScrollPager.this.mhandler.postDelayed(ScrollPager.this.startAble, 500L);
						ScrollPager.this.mhandler.postDelayed(ScrollPager.this.resetAble, 1100L);
						ScrollPager.this.invalidate();
					}
				});
		iv_pre_cream = (ViewGroup) findViewById(R.id.iv_pre_cream);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childView = getChildAt(i);
				// Each child is offset by i times its own measured height, so pages line up edge
				// to edge only when the children are equally tall.
				int size = childView.getMeasuredHeight();
				childView.layout(0, i * size, childView.getMeasuredWidth(),
						size + i * size);
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
		}
	}

	private Handler mhandler = new Handler();
	private Runnable startAble = new Runnable() {
		public void run() {
			if (mListener != null) {
				mListener.Open();
			}
		}
	};
	/**
	 * Puts the pager back on page 1 and the parallax child at 0, ready for the next pull.
	 */
	private Runnable resetAble = new Runnable() {
		public void run() {
			ScrollPager.this.scrollTo(0, ScrollPager.this.getHeight());
			
			ScrollPager.this.iv_pre_cream.scrollTo(0, 0);
		}
	};

	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getRawX();
		float y = event.getRawY();

		boolean result = true;
		int newPage;
		switch (event.getAction()) {
		// Callbacks are removed only while the animation is still running; once it has finished,
		// any pending Open and reset still fire.
		case MotionEvent.ACTION_DOWN:
			if (!this.mScroller.isFinished()) {
				this.mScroller.abortAnimation();
				this.mhandler.removeCallbacks(this.startAble);
				this.mhandler.removeCallbacks(this.resetAble);
			}
			this.mLastX = x;
			this.mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging the finger down makes dyMove negative, which scrolls toward page 0.
			this.dyMove = ((int) (this.mLastY - y));
			// A step that would reach 0 or the full height is dropped whole, not trimmed. At
			// height 1000 and scrollY 995, a step of +10 becomes 0, so moves keep scrollY strictly
			// inside (0, height).
			if ((getScrollY() + this.dyMove >= getHeight())
					|| (getScrollY() + this.dyMove <= 0)) {
				this.dyMove = 0;
			}
			scrollBy(0, this.dyMove);
			// The integer division halves the step and flips its sign: a step of -10 moves
			// iv_pre_cream by +5.
			this.iv_pre_cream.scrollBy(0, this.dyMove / -2);
			this.mLastY = y;

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Adding 30% of the height snaps to page 0 once scrollY drops below 70% of the height.
			// At height 1000, scrollY 650 gives 950 / 1000 = page 0, while 750 gives 1050 / 1000 =
			// page 1, which scrolls by +250.
			int offset = getScrollY() + (int) (getHeight() * 0.3D);
			newPage = offset / getHeight();
			int childCount = getChildCount();
			if (newPage >= childCount) {
				newPage = childCount - 1;
			}
			int scrollByY = newPage * getHeight() - getScrollY();
			this.mScroller.startScroll(0, getScrollY(), 0, scrollByY, 500);
			if (newPage == 0) {
				this.mhandler.postDelayed(this.startAble, 500L);
				this.mhandler.postDelayed(this.resetAble, 1100L);
			}
			invalidate();
			// Only UP and CANCEL hand the result of the superclass; DOWN and MOVE return true so
			// the gesture keeps arriving.
			result = super.onTouchEvent(event);
			break;
		default:
			result = super.onTouchEvent(event);
		}
		return result;
	}

	public void setOnPageEventListener(PageEventListener listener) {
		this.mListener = listener;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
}
