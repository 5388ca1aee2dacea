/*
 * Adapts an array of WBRes items into picker cells, inflating one layout per new cell and keeping
 * a ViewHolder in the view's tag so that recycled cells are rebound rather than rebuilt. getView
 * sizes each new cell from the dp settings, then fills the icon according to the resource kind: a
 * solid color, a gradient drawable, or a bitmap loaded either directly or through an async
 * callback. Selection is held both as a position in selectedPosition and as the bordered icon in
 * selectedIcon; selectItem and getView both update these. viewCache maps positions to their last
 * bound views, so selectItem and loadHandler can reach a visible cell by position. Text color,
 * scale type and icon sizes are read when a cell is first inflated, so they should be set before
 * the first getView.
 */
package com.miribex.PhotoFeeling.widget.squarebg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.resource.AsyncIconListener;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.view.image.BorderImageView;
import org.aurona.libcommoncollage.res.BgImageRes;
import org.aurona.libcommoncollage.res.GradientColorRes;

public class BgSquareAdapter extends ArrayAdapter<WBRes> {
	/**
	 * -1 means nothing is selected; getView compares this value with each bound position to decide
	 * which icon gets the border.
	 */
	public int selectedPosition = -1;
	/**
	 * The icon currently drawn with the selection border; selectItem removes the border from it
	 * before another icon takes over.
	 */
	BorderImageView selectedIcon;

	/**
	 * The bitmap last returned for an async-loading item; getView skips recycling any holder
	 * bitmap that is the same object.
	 */
	private Bitmap sharedBitmap;

	private int borderColor = Color.rgb(0, 235, 232);

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * Filled at the end of every getView that completes, and read by selectItem and loadHandler to
	 * find a cell by position.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	/**
	 * Sizes are in dp and converted with ScreenUtil.dip2px; a new item is widened to at least
	 * iconWidth + widthPadding, e.g. 52 + 8 = 60 dp.
	 */
	private int iconWidth = 52, iconHeight = 52;
	private int itemHeight = 60;
	private int widthPadding = 8;

	public void setIconSize(int itemHeight, int iconWidth, int iconHeight) {
		this.itemHeight = itemHeight;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
	}

	private class ViewHolder {
		public BorderImageView iconView;
		public ProgressBar progressBar;
		public ImageView downloadImage;
		public ImageView imageBackground;
		public TextView textView;
		public Bitmap bitmap;
	}

	/**
	 * One holder is appended for each inflation and never removed.
	 */
	private List<ViewHolder> holders = new ArrayList<BgSquareAdapter.ViewHolder>();

	private int textColor = Color.BLACK;
	private int textBgColor = Color.TRANSPARENT;
	private int textWidth = 52;
	/**
	 * Only a positive value is applied, so -1 keeps the text view's height from the layout.
	 */
	private int textHeight = -1;
	private int textSize = 11;
	private boolean autoFitWidth = false;
	/**
	 * A value above 0 replaces the width computed from the icon size.
	 */
	private int fixedWidth = 0;
	private ScaleType defaultScaleType = ScaleType.FIT_CENTER;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	private boolean hasDefaultScaleType = false;
	private boolean hasScaleType = false;
	private boolean rounded = false;

	private String packageName;
	int itemCount = 0;

	private Context context;
	private LayoutInflater inflater;

	public BgSquareAdapter(Context context, WBRes[] objects) {
		super(context, R.layout.collage_view_image_bg_widget_selectitem, objects);
		if (objects != null) {
			// itemCount stays 0 when objects is null.
			itemCount = objects.length;
		}
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;

		packageName = context.getApplicationInfo().packageName;

	}

	/**
	 * Returns a new ARGB_8888 bitmap in which the source is clipped to an oval inset 10 px from
	 * each edge and outlined by a 3 px white circle. Returns null for a null or recycled input, or
	 * on any exception, and callers then keep the original bitmap. If no Canvas can be made on the
	 * new bitmap, a mutable copy of the source becomes the target instead.
	 */
	private Bitmap makeCircle(Bitmap bitmap) {
		Bitmap output = null;
		if (bitmap == null || bitmap.isRecycled()) {
			return output;
		}
		try {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
			Canvas canvas = null;
			try {
				canvas = new Canvas(output);
			} catch (Exception e) {
				e.printStackTrace();
				if (output != null && !output.isRecycled()) {
					output.recycle();
				}

				output = bitmap.copy(Config.ARGB_8888, true);
				canvas = new Canvas(output);
			}

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 255, 255, 255);

			// 画圆
			paint.setColor(0xff424242);
			int x = bitmap.getWidth();
			RectF oval3 = new RectF(10, 10, bitmap.getWidth() - 10, bitmap.getHeight() - 10);
			// 画一个圆形，这里随便长度
			float width = bitmap.getWidth() / 2f - 20;
			canvas.drawArc(oval3, 0, 360, true,// true代表封闭到圆心，false代表不封闭
					paint);

			// SRC_IN keeps source pixels only where the gray oval was drawn, which clips the
			// bitmap to the oval.
			paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);

			// 产生白线
			Paint perimeterPaint = new Paint();
			perimeterPaint.setAntiAlias(true);
			perimeterPaint.setStrokeWidth(3);
			perimeterPaint.setStyle(Paint.Style.STROKE);
			perimeterPaint.setColor(Color.WHITE);
			float x_posotion = bitmap.getWidth() / 2f;
			// The radius is half the width minus 5, so a 100 px wide bitmap gets centre (50, 50)
			// and radius 45; the centre's y also comes from the width.
			float Perimeter = bitmap.getWidth() / 2f - 1 - 4;
			canvas.drawCircle(x_posotion, x_posotion, Perimeter, perimeterPaint);

		} catch (Exception e) {
			e.printStackTrace();
			output = null;
		}

		return output;
	}

	public void setScaleType(ScaleType scaleType) {
		this.hasScaleType = true;
		this.scaleType = scaleType;
	}

	/**
	 * Records the position and, if a view is cached for it, moves the border from the previous
	 * icon to that view's icon. If no view is cached, only selectedPosition changes, and getView
	 * applies the border when that position is next bound.
	 */
	public void selectItem(int position) {
		selectedPosition = position;
		View view = viewCache.get(Integer.valueOf(position));
		if (view != null) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			BorderImageView imageView = viewHolder.iconView;
			if (imageView != selectedIcon) {
				if (selectedIcon != null) {
					selectedIcon.setShowBorder(false);
					selectedIcon.invalidate();
				}
				selectedIcon = imageView;
			}
			if (selectedIcon != null) {
				selectedIcon.setBorderColor(borderColor);
				selectedIcon.setShowBorder(true);
				selectedIcon.invalidate();
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			ViewHolder viewHolder;
			WBRes res = getItem(position);
			res.setContext(context);
			boolean isLoading = false;
			// Items that are not BgImageRes keep isHide true, so their download indicators stay
			// hidden; a BgImageRes hides them once it is downloaded.
			boolean isHide = true;
			if (res instanceof BgImageRes) {
				BgImageRes statichotRes = (BgImageRes) res;
				isHide = statichotRes.isDownloaded();
				isLoading = statichotRes.isDownloading();
			}

			if (convertView == null) {
				view = inflater.inflate(R.layout.collage_view_image_bg_widget_selectitem, parent, false);
				BorderImageView iconImageView = (BorderImageView) view.findViewById(R.id.item_icon);
				if (rounded) {
					iconImageView.setFilletState(rounded);
				}
				if (hasDefaultScaleType) {
					iconImageView.setScaleType(defaultScaleType);
				}

				ViewGroup.LayoutParams parms = view.getLayoutParams();
				if (parms != null) {
					parms.height = ScreenUtil.dip2px(getContext(), itemHeight);
					// This step only ever widens the item to fit the icon plus padding; a positive
					// fixedWidth then overrides either result.
					if (ScreenUtil.dip2px(getContext(), iconWidth + widthPadding) > parms.width) {
						parms.width = ScreenUtil.dip2px(getContext(), iconWidth + widthPadding);
					}
					if (fixedWidth > 0) {
						parms.width = ScreenUtil.dip2px(getContext(), fixedWidth);
					}

					// widen the item until the screen holds a count with a fractional part between 0.4 and 0.6
					if (autoFitWidth) {
						float screenWidth = ScreenUtil.getScreenWidth(context);
						int width = parms.width;
						float count = screenWidth / (float) width;
						int countInt = (int) count;
						float countFloat = count - countInt;
						// E.g. a 1000 px screen with a 200 px item gives a count of 5.0, fraction
						// 0, so the width grows until 218 px, where 1000 / 218 ≈ 4.59 falls inside
						// the range.
						while (countFloat <= 0.4 || countFloat >= 0.6) {
							width++;
							float newcount = screenWidth / (float) width;
							countInt = (int) newcount;
							countFloat = newcount - countInt;
						}
						parms.width = width;
					}
				}

				LayoutParams layoutParmas = (LayoutParams) iconImageView.getLayoutParams();
				if (layoutParmas != null) {
					layoutParmas.width = ScreenUtil.dip2px(getContext(), iconWidth);
					layoutParmas.height = ScreenUtil.dip2px(getContext(), iconHeight);
				}
				if (hasScaleType) {
					iconImageView.setScaleType(scaleType);
				}

				FrameLayout item_layout = (FrameLayout) view.findViewById(R.id.item_layout);
				LayoutParams item_layoutParmas = (LayoutParams) item_layout.getLayoutParams();
				if (item_layoutParmas != null) {
					item_layoutParmas.width = ScreenUtil.dip2px(getContext(), iconWidth);
					item_layoutParmas.height = ScreenUtil.dip2px(getContext(), iconHeight);
				}
				if (res.getIsShowText()) {
					layoutParmas.bottomMargin = ScreenUtil.dip2px(getContext(), 6.0f);
					item_layoutParmas.bottomMargin = ScreenUtil.dip2px(getContext(), 6.0f);
				}

				ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
				ImageView downloadImage = (ImageView) view.findViewById(R.id.DownloadImage);
				ImageView imageBackground = (ImageView) view.findViewById(R.id.imageBackGround);
				TextView textView = (TextView) view.findViewById(R.id.textView1);

				textView.setTextColor(textColor);
				if (textBgColor != Color.TRANSPARENT) {
					textView.setBackgroundColor(textBgColor);
				}

				textView.setWidth(ScreenUtil.dip2px(getContext(), textWidth));
				textView.setTextSize((float) textSize);
				if (textHeight > 0) {
					textView.setHeight(ScreenUtil.dip2px(getContext(), textHeight));
				}
				if (res.getIsShowText()) {
					textView.setVisibility(View.VISIBLE);
					if (res.isSetTextBgColor()) {
						textView.setBackgroundColor(res.getTextBgColor());
					}
				} else {
					textView.setVisibility(View.INVISIBLE);
				}

				iconImageView.setTag(res);
				viewHolder = new ViewHolder();
				viewHolder.iconView = iconImageView;
				viewHolder.progressBar = progressBar;
				viewHolder.downloadImage = downloadImage;
				viewHolder.imageBackground = imageBackground;
				viewHolder.textView = textView;

				// A freshly inflated cell at the selected position becomes selectedIcon and shows
				// the border.
				if (selectedPosition == position) {
					selectedIcon = viewHolder.iconView;
					viewHolder.iconView.setBorderColor(borderColor);
					viewHolder.iconView.setShowBorder(true);
					viewHolder.iconView.invalidate();
				}
				// Items that are not yet downloaded show the badge at 50% and its backdrop at 20%
				// opacity.
				if (isHide) {
					viewHolder.downloadImage.setVisibility(View.INVISIBLE);
					viewHolder.imageBackground.setVisibility(View.INVISIBLE);
					applyAlpha(viewHolder.downloadImage, 0f);
					applyAlpha(viewHolder.imageBackground, 0f);
				} else {
					viewHolder.downloadImage.setVisibility(View.VISIBLE);
					viewHolder.imageBackground.setVisibility(View.VISIBLE);
					applyAlpha(viewHolder.downloadImage, 0.5f);
					applyAlpha(viewHolder.imageBackground, 0.2f);
				}
				view.setTag(viewHolder);
				holders.add(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
				// Tagging the icon with the current resource lets an async callback started for
				// the view's earlier item see that the view was rebound and drop its bitmap.
				viewHolder.iconView.setTag(res);

				if (selectedPosition != position) {
					viewHolder.iconView.setShowBorder(false);
				} else {
					selectedIcon = viewHolder.iconView;
					viewHolder.iconView.setBorderColor(borderColor);
					viewHolder.iconView.setShowBorder(true);
				}
				// The old bitmap is detached from the ImageView before it is recycled, and the
				// shared async bitmap is left alone.
				viewHolder.iconView.setImageBitmap(null);
				if (!(viewHolder.bitmap == this.sharedBitmap)) {
					if (!(viewHolder.bitmap == null || viewHolder.bitmap.isRecycled())) {
						viewHolder.bitmap.recycle();
					}
				}
				viewHolder.bitmap = null;

				ImageView downloadImage = viewHolder.downloadImage;
				if (downloadImage != null) {
					if (isHide) {
						downloadImage.setVisibility(View.INVISIBLE);
						viewHolder.imageBackground.setVisibility(View.INVISIBLE);
					} else {
						downloadImage.setVisibility(View.VISIBLE);
						viewHolder.imageBackground.setVisibility(View.VISIBLE);
					}
					// In the recycled path, an item that is still loading swaps the badge for the
					// progress bar.
					if (isLoading) {
						downloadImage.setVisibility(View.INVISIBLE);
						viewHolder.progressBar.setVisibility(View.VISIBLE);
					} else {
						viewHolder.progressBar.setVisibility(View.INVISIBLE);
					}
				}
			}

			if (res instanceof WBColorRes) {
				WBColorRes colorRes = (WBColorRes) res;
				// Color items paint only the icon background, and no bitmap is kept for later
				// recycling.
				viewHolder.iconView.setBackgroundColor(colorRes.getColorValue());
				viewHolder.bitmap = null;
			} else if (res instanceof GradientColorRes) {
				GradientColorRes gradientColorRes = (GradientColorRes) res;
				if (!(viewHolder.bitmap == null || viewHolder.bitmap.isRecycled())) {
					viewHolder.bitmap.recycle();
				}
				Drawable drawable = gradientColorRes.getGradientDrawable();
				drawable.setBounds(0, 0, iconWidth, iconHeight);
				GradientDrawable mutableDrawable = (GradientDrawable) drawable.getConstantState().newDrawable();
				mutableDrawable.setCornerRadius(20.0f);
				// setBackground is used above SDK 16; older versions use setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT > 16) {
					viewHolder.iconView.setBackground(mutableDrawable);
				} else {
					viewHolder.iconView.setBackgroundDrawable(mutableDrawable);
				}
			} else {
				Bitmap iconBitmap = null;
				Bitmap currentBitmap = viewHolder.bitmap;

				iconBitmap = res.getIconBitmap();

				if (!(currentBitmap == this.sharedBitmap)) {
					if (!(currentBitmap == null || currentBitmap.isRecycled())) {
						viewHolder.iconView.setImageBitmap(null);
						currentBitmap.recycle();
						currentBitmap = null;
					}
				}
				if (res.getIsShowText()) {
					// A text color of 0 counts as unset and keeps the adapter's textColor.
					if (res.getTextColor() != 0) {
						viewHolder.textView.setTextColor(res.getTextColor());
					}
					viewHolder.textView.setText(res.getShowText());
				} else {
					// 必须设置text否则在reuse item时会得到错误的text
					viewHolder.textView.setText("");
				}
				// For async items, the directly returned bitmap is stored as sharedBitmap, which
				// exempts it from recycling; the image view gets a bitmap only when the listener
				// posts one.
				if (res.getAsyncIcon()) {
					this.sharedBitmap = iconBitmap;
					final ViewHolder holderCopy = viewHolder;
					res.getAsyncIconBitmap(new AsyncIconListener() {
						@Override
						public void postIcon(Bitmap bmp) {
							// The tag check drops results for a view that has since been rebound
							// to a different resource.
							if (bmp != null && holderCopy.iconView.getTag() == res) {
								if (res.isCircle()) {
									// When circling succeeds, the raw bitmap is recycled and
									// replaced by the result; if it fails, the raw bitmap is
									// shown.
									Bitmap output = makeCircle(bmp);
									if (!(output == null || output.isRecycled())) {
										if (!(bmp == null || bmp.isRecycled())) {
											bmp.recycle();
											bmp = null;
										}
										bmp = output;
									}
								}
								holderCopy.iconView.setImageBitmap(bmp);
								holderCopy.bitmap = bmp;
							}
						}
					});
				} else {
					if (res.isCircle()) {
						Bitmap output = makeCircle(iconBitmap);
						if (!(output == null || output.isRecycled())) {
							if (!(iconBitmap == null || iconBitmap.isRecycled())) {
								iconBitmap.recycle();
								iconBitmap = null;
							}
							iconBitmap = output;
						}
					}
					viewHolder.iconView.setImageBitmap(iconBitmap);
					// The holder remembers the displayed bitmap so that the next rebind can
					// recycle it.
					viewHolder.bitmap = iconBitmap;
				}
			}

			// Opacity is reapplied on every bind because the recycled path sets only visibility.
			if (isHide) {
				applyAlpha(viewHolder.downloadImage, 0f);
				applyAlpha(viewHolder.imageBackground, 0f);
			} else {
				applyAlpha(viewHolder.downloadImage, 0.5f);
				applyAlpha(viewHolder.imageBackground, 0.2f);
			}

			viewCache.put(Integer.valueOf(position), view);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Updates a cached cell's download indicators for messages whose obj, converted to a string,
	 * is the position. what 2 shows the progress bar and backdrop and hides the badge. what 3
	 * hides the progress bar and badge. what 1 hides the progress bar and shows the badge at full
	 * opacity. what 0 does nothing.
	 */
	private Handler loadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
			} else if (msg.what == 2) {
				Object obj = msg.obj;
				int position = Integer.parseInt(obj.toString());
				View view = viewCache.get(Integer.valueOf(position));
				if (view != null) {
					ViewHolder holder = (ViewHolder) view.getTag();
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.imageBackground.setVisibility(View.VISIBLE);
					holder.downloadImage.setVisibility(View.INVISIBLE);
				}
			} else if (msg.what == 3) {
				Object obj = msg.obj;
				int position = Integer.parseInt(obj.toString());
				View view = viewCache.get(Integer.valueOf(position));
				view.findViewById(R.id.DownloadImage).setVisibility(View.INVISIBLE);

				if (view != null) {
					ViewHolder holder = (ViewHolder) view.getTag();
					holder.progressBar.setVisibility(View.INVISIBLE);
					holder.imageBackground.setVisibility(View.VISIBLE);
					holder.downloadImage.setVisibility(View.INVISIBLE);
				}
			} else if (msg.what == 1) {
				Object obj = msg.obj;
				int position = Integer.parseInt(obj.toString());
				View view = viewCache.get(Integer.valueOf(position));
				if (view != null) {
					ViewHolder holder = (ViewHolder) view.getTag();
					holder.progressBar.setVisibility(View.INVISIBLE);
					holder.imageBackground.setVisibility(View.VISIBLE);
					holder.downloadImage.setVisibility(View.VISIBLE);
					if (holder.downloadImage != null) {
						applyAlpha(holder.downloadImage, 1.0F);
					}
				}
			}
		}
	};

	/**
	 * Sets opacity through a zero-length AlphaAnimation that is kept after it ends, so the alpha
	 * affects drawing without changing the view's alpha property; a later call replaces it.
	 */
	private void applyAlpha(View v, float alpha) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);
		v.startAnimation(alphaAnimation);
	}
}
