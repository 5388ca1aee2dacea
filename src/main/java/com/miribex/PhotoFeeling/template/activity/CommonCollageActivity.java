/*
 * Hosts the template collage editor: a TemplateView in the centre, a BottomBar whose item
 * positions open tool panels in one shared FrameLayout (bottomtools_contain), a popup for
 * adjusting one image, and a sticker fragment. onCreate fills CollageConfig statics, inflates the
 * layout, then runs initView, initTempLateView, initScreenLayout and iniInstaTextView in that
 * order, because each later step reads views or fields the earlier ones set. Panels that need room
 * call screenResizeHideTopbar(true) to slide the top bar and template up, and closing them calls
 * it with false. Back removes the sticker fragment first, then any open panel, and only then asks
 * for confirmation. Share renders the collage into a static holder and opens ShareActivity.
 */
package com.miribex.PhotoFeeling.template.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.ShareActivity;
import com.miribex.PhotoFeeling.activity.SysConfig;
import com.miribex.PhotoFeeling.activity.main.StickerFragment;
import com.miribex.PhotoFeeling.filterbar.BottomToolsHeader;
import com.miribex.PhotoFeeling.filterbar.FilterResManager;
import com.miribex.PhotoFeeling.filterbar.SquareUILidowFilterView;
import com.miribex.PhotoFeeling.photoselect.PhotoTempAdjuestView;
import com.miribex.PhotoFeeling.rate.RateAgent;
import com.miribex.PhotoFeeling.resource.manager.StickerManager;
import com.miribex.PhotoFeeling.widget.BottomBar;
import com.miribex.PhotoFeeling.widget.CollageTabAdapter;
import com.miribex.PhotoFeeling.widget.TopBar;
import com.miribex.PhotoFeeling.widget.blurandpic.BlurColorPicBgView;
import com.miribex.PhotoFeeling.widget.blurandpic.BlurImageUtils;
import com.miribex.PhotoFeeling.widget.blurandpic.SubToolbarBase;
import com.miribex.PhotoFeeling.widget.scale.ScaleBarView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.instatextview.textview.InstaTextView3;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.view.ResImageLayout;
import org.aurona.lib.screen.ScreenUtil;
import com.miribex.PhotoFeeling.collage.TemplateView;

/**
 * 首页模板拼图主页
 * 
 */
public class CommonCollageActivity extends FragmentActivityTemplate {
	/**
	 * Text overlay view; iniInstaTextView binds it to the template's sticker canvas, and depose
	 * disposes it and clears the field, after which the text menu item does nothing.
	 */
	private InstaTextView3 minstaTextView;
	/**
	 * Pixel size given to the template view by initScreenLayout; both stay 0 until that runs in
	 * onCreate.
	 */
	public int containerWidth;
	public int containerHeight;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// 底部菜单
	private BottomBar bottom_bar;
	// 拼图模板
	private TemplateView tlView;
	/**
	 * Filled at the start of onCreate: the full screen width, and the screen height minus 150dp;
	 * both are handed to each new ScaleBarView.
	 */
	int screenWidth;
	int screenHeight;
	// 用户存储装饰对象
	StickerFragment stickerFragment;
	// 二级工具栏
	private SubToolbarBase subToolbar;
	// 底部菜单的容器
	private FrameLayout bottomtools_contain;
	// 图片比列调整和图片边框设置
	private PhotoTempAdjuestView mPhotoTempAdjuestView;
	// 效果的最后一项的效果，默认为第一项的
	private InstaFilterRes mLastFilterPosRes;
	// 当前选择的效果
	private InstaFilterRes mcurrentFilterPosRes;
	// 单图片的滤镜
	private SquareUILidowFilterView mSingleFilterView;
	// 控制进行到那个滤镜效果了
	int mCurrentFilterPos = 0;
	// 滤镜效果的类型是微博，微信还是直接显示
	private int filterResMode = -1;
	// 是否显示滤镜的小红点
	private String isShowFilterLikeIcon;
	// 模板顶部chenjin去
	private int heightTlviewToTopbar;
	/**
	 * Border/background panel built in onCreate; it also receives OK activity results whose
	 * request code is neither the camera nor the crop code.
	 */
	private BlurColorPicBgView mBlurColorPicBgView;

	/**
	 * 删除以前应用创建的资源
	 */
	private void depose() {

		// Called from onDestroy after super; the sticker fragment reference is dropped only when
		// its onBackPressed reports that it handled the back.
		if (stickerFragment != null) {
			if (stickerFragment.onBackPressed()) {
				stickerFragment = null;
			}
		}
		if (mAdjuestPopuWindow != null) {
			mAdjuestPopuWindow.dismiss();
			mAdjuestPopuWindow = null;
		}
		if (mPhotoTempAdjuestView != null) {
			mPhotoTempAdjuestView.release();
		}
		if (mBlurColorPicBgView != null)
			mBlurColorPicBgView.release();
		if (subToolbar != null) {
			// 释放增加的一些效果
			subToolbar.hide();
		}
		if (mSingleFilterView != null) {
			// 释放滤镜效果
			mSingleFilterView.release();
		}
		if (minstaTextView != null) {
			minstaTextView.dispose();
			minstaTextView = null;
		}
	}

	// 点击图片，显示调整popupwindow
	AdjustPopupWindow mAdjuestPopuWindow;

	// 初始化图片调整按钮布局
	private void initTempLateView() {
		// 拼图模板
		tlView = (TemplateView) findViewById(R.id.templateView);
		// Tapping an image opens the adjust popup only while no tool panel sits in
		// bottomtools_contain; a popup still open from an earlier tap is dismissed first, so at
		// most one exists.
		tlView.itemSelectListener = new TemplateView.OnItemSelectListener() {
			@Override
			public void onItemSelected(int position) {
				// 底部工具栏没有内容时
				if (bottomtools_contain.getChildCount() == 0) {
					// 没关闭就再次点击图片时，首先把图片调整布局关闭
					if (mAdjuestPopuWindow != null && mAdjuestPopuWindow.isShowing()) {
						mAdjuestPopuWindow.dismiss();
						mAdjuestPopuWindow = null;
					}
					selectImgIndexOfSrcs = position;
					mAdjuestPopuWindow = new AdjustPopupWindow(CommonCollageActivity.this, tlView, position);
					mAdjuestPopuWindow.setAnchorId(R.id.fragment_layout);
					mAdjuestPopuWindow.setContent(mPhotoTempAdjuestView.getPhotoSelectView());
					// 图片下方放得下弹窗时显示在图片位置，否则往上移
					int Y = ScreenUtil.getScreenHeight(CommonCollageActivity.this) - tlView.selectedItemY
							- ScreenUtil.dip2px(CommonCollageActivity.this, 60) > mAdjuestPopuWindow
							.getContentHeight() ? tlView.selectedItemY : ScreenUtil.getScreenHeight(CommonCollageActivity.this)
							- mAdjuestPopuWindow.getContentHeight() - ScreenUtil.dip2px(CommonCollageActivity.this, 60);

					// Y keeps the image's top when the space below it, minus 60dp, exceeds the
					// popup height; otherwise the popup is lifted so it ends 60dp above the screen
					// bottom. Example at 3x density: screen 1920, selectedItemY 1500, content 400;
					// 1920-1500-180=240 is not above 400, so Y=1920-400-180=1340.
					mAdjuestPopuWindow.showAtLocation(tlView, 0, tlView.selectedItemX, Y);

				}
			}

			@Override
			public void onItemUnselected() {
			}
		};
		// Keeps the shared sticker counter in StickerStateManager in step when a sticker is
		// deleted, clamping at 0 so a removal when the count is already 0 cannot make it negative.
		tlView.stickerRemoveListener = new TemplateView.OnStickerRemoveListener() {
			@Override
			public void onStickerRemove() {
				int i = org.aurona.libcommoncollage.sticker.StickerStateManager.getInstance().getStickerCount() - 1;
				if (i < 0) {
					i = 0;
				}
				org.aurona.libcommoncollage.sticker.StickerStateManager.getInstance().setStickerCount(i);
			}
		};

	}

	// 底部菜单的icon触发添加图片、装饰、滤镜、文字、模板调整、边框、比例调整菜单
	private void initView() {
		// Must be set before initTempLateView runs, because the image-select listener reads
		// bottomtools_contain.
		bottomtools_contain = (FrameLayout) findViewById(R.id.bottomtools_contain);
		findViewById(R.id.vBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackImpl();
			}
		});
		findViewById(R.id.vShare).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onTopShareClick();

			}
		});
		View reset = findViewById(R.id.vReset);
		// The reset button stays in the layout but is hidden.
		reset.setVisibility(View.INVISIBLE);
		bottom_bar = (BottomBar) findViewById(R.id.bottom_bar);
		bottom_bar.setAdapter(new CollageTabAdapter(this));
		bottom_bar.setItemClickListener(new ResImageLayout.ItemClickListener() {

			@Override
			public void ItemClick(View view, final int position, String ResName) {
				// Every bottom-bar tap counts toward the rating prompt and closes any open adjust
				// popup before the chosen tool is shown.
				RateAgent.incrementRateCount(getApplicationContext());
				if (mAdjuestPopuWindow != null && mAdjuestPopuWindow.isShowing()) {
					mAdjuestPopuWindow.dismiss();
					mAdjuestPopuWindow = null;
				}
				// Positions are the item indexes CollageTabAdapter reports; for 23, 22 and 2,
				// isHigh_animator_height is raised so the next screenResizeHideTopbar adds
				// heightTlviewToTopbar to the slide distance.
				switch (position) {
				case 23:
					// 模板拼图调整页面
					isHigh_animator_height = true;
					mPhotoTempAdjuestView.show(BottomToolsHeader.ClickType.IV_MID);
					onMobclickAgent("bottom_bar", "collage_template");
					break;
				case 22:
					// 自由拼图调整页面
					isHigh_animator_height = true;
					mPhotoTempAdjuestView.show(BottomToolsHeader.ClickType.IV_LEFT);
					onMobclickAgent("bottom_bar", "collage_photo");
					break;
				case 2:
					// 图片边框设置页面
					isHigh_animator_height = true;
					mPhotoTempAdjuestView.show(BottomToolsHeader.ClickType.IV_RIGHT);
					onMobclickAgent("bottom_bar", "collage_adjuest");
					break;
				case 6:
					// 装饰菜单
					showSticker();
					onMobclickAgent("bottom_bar", "collage_sticker");
					break;
				// Position 4 toggles the filter bar: a second tap removes and releases it, while
				// the first builds one starting at mCurrentFilterPos, so it reopens at the last
				// chosen filter.
				case 4:
					// 点击了滤镜大图
					if (mSingleFilterView != null) {
						// 退出滤镜效果
						// Back may have taken the bar off already; the top bar then stands where it belongs.
						boolean shown = mSingleFilterView.getParent() != null;
						bottomtools_contain.removeView(mSingleFilterView);
						mSingleFilterView.release();
						mSingleFilterView = null;
						if (shown) {
							screenResizeHideTopbar(false);
						}
					} else {
						mSingleFilterView = new SquareUILidowFilterView(CommonCollageActivity.this, mCurrentFilterPos);
						mSingleFilterView.setOnSquareUiFilterToolBarViewListener(new SquareUILidowFilterView.SquareUiFilterToolBarViewListener() {

							@Override
							public void onToolBarClick(BottomToolsHeader.ClickType contTag) {
								// 退出效果
								if (mSingleFilterView != null) {
									// Cancel restores the last confirmed filter, or the first
									// entry of a default FilterResManager when none was confirmed.
									// Confirm records the current pick as the new baseline, but
									// only once a filter has been chosen, since filterResMode
									// still at -1 means no pick.
									if (contTag == BottomToolsHeader.ClickType.CANSEL) {
										// 取消
										if (mLastFilterPosRes != null) {
											tlView.setAllFilter(mLastFilterPosRes);
										} else {
											tlView.setAllFilter((InstaFilterRes) new FilterResManager(CommonCollageActivity.this).getRes(0));
										}
									} else {
										// 确认
										if (filterResMode != -1) {
											FilterResManager fm = new FilterResManager(CommonCollageActivity.this,
													filterResMode, isShowFilterLikeIcon);
											mLastFilterPosRes = (InstaFilterRes) fm.getRes(mCurrentFilterPos);
										}
									}
									// Either way the bar is detached and released and the top bar
									// is brought back.
									bottomtools_contain.removeView(mSingleFilterView);
									mSingleFilterView.release();
									mSingleFilterView = null;
									screenResizeHideTopbar(false);
								}
							}

							@Override
							public void onFilterSelected(WBRes filter, int pos, int mode, String isShowLikeIcon) {
								// 选中了一个效果
								mCurrentFilterPos = pos;
								filterResMode = mode;
								isShowFilterLikeIcon = isShowLikeIcon;
								FilterResManager rm = new FilterResManager(CommonCollageActivity.this, mode, isShowLikeIcon);
								mcurrentFilterPosRes = (InstaFilterRes) rm.getRes(pos);
								tlView.setAllFilter((InstaFilterRes) filter);
							}
						});

						// The top bar hides and the container slides in by 200dp, then the
						// previous panel is cleared so only the filter bar remains.
						screenResizeHideTopbar(true);
						BlurImageUtils.animateSlideIn(bottomtools_contain, ScreenUtil.dip2px(CommonCollageActivity.this, 200));
						bottomtools_contain.removeAllViews();
						bottomtools_contain.addView(mSingleFilterView);

					}
					onMobclickAgent("bottom_bar", "collage_filter");
					break;

				case 24:
					// 边框菜单设置
					mBlurColorPicBgView.show2();
					onMobclickAgent("bottom_bar", "collage_border");
					break;
				case 25:
					// 比列切换
					if (subToolbar != null && subToolbar.isShown()) {
						subToolbar.hide();
					}
					subToolbar = new ScaleBarView(CommonCollageActivity.this).bindTemplateView(tlView, screenHeight, screenWidth).attachTo(
							bottomtools_contain, ScreenUtil.dip2px(CommonCollageActivity.this, 110)).show();
					onMobclickAgent("bottom_bar", "collage_scale");
					break;
				case 20:
					// Adding text is skipped once depose has disposed the text view.
					if (minstaTextView != null) {
						minstaTextView.addText();
						onMobclickAgent("bottom_bar", "collage_text");
					}
					break;
				}

			}
		});
		// Logged on each initView call, which happens once per activity creation.
		onMobclickAgent("Action_CollageActivity", "in_CollageActivity_all");
	}

	// 初始化文字功能模块
	private void iniInstaTextView() {
		// Needs tlView from initTempLateView: the text view draws on the template's sticker
		// canvas, and the template is given the same show-text view.
		minstaTextView = (InstaTextView3) findViewById(R.id.instaTextView3);
		org.aurona.instatextview.textview.InstaTextInitializer.initialize(this);
		minstaTextView.getShowTextView().setStickerCanvasView(tlView.getSfcView_faces());
		tlView.addShowTextView(minstaTextView.getShowTextView());
	}

	// 初始化返回确认框
	private void initBackAd() {
		// Only builds the dialog; dialogCancel fills in its content each time it is shown.
		dialog = new AlertDialog.Builder(CommonCollageActivity.this, R.style.Dialog_loading).create();
	}

	// 初始化模板视图的尺寸
	private void initScreenLayout() {
		// Usable height is the screen height in dp minus a 50dp top bar and a 60dp bottom bar,
		// converted to px; the template becomes a square whose side is the smaller of that height
		// and the screen width. Example at 2x density: a 640dp screen gives 530dp = 1060px; a
		// 720px width is smaller, so the square is 720x720 and heightTlviewToTopbar = (1060-720)/2
		// - 80 = 90.
		int statubar_height = ScreenUtil.dip2px(this, 40);
		int actionbar_height = 50;
		int bottombar_height = 60;
		int w = ScreenUtil.getScreenHeightDp(this);
		int full_height = w - actionbar_height - bottombar_height;
		full_height = ScreenUtil.dip2px(this, full_height);

		int fillWidth = ScreenUtil.getScreenWidth(this);
		// 判断全屏是否已经占满了
		if (full_height > fillWidth + 0.5f) {
			// 没满,裁剪的是宽度
			FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) tlView.getLayoutParams();
			fl.gravity = Gravity.CENTER;
			fl.width = fillWidth;
			fl.height = (int) (fillWidth + 0.5f);
			containerWidth = fl.width;
			containerHeight = fl.height;
			// 进行适配修改
			heightTlviewToTopbar = (full_height - fillWidth) / 2 - statubar_height;

		} else {
			// 满了
			FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) tlView.getLayoutParams();
			// Here the height bounds the square, so the offset works out to minus the 40dp status
			// allowance.
			fl.gravity = Gravity.CENTER;
			fl.width = (int) (full_height + 0.5f);
			fl.height = full_height;
			containerWidth = fl.width;
			containerHeight = fl.height;
			heightTlviewToTopbar = (full_height - full_height) / 2 - statubar_height;
		}
	}

	// 当前选中的图片序号
	private int selectImgIndexOfSrcs;

	/**
	 * Only RESULT_OK results are handled: camera captures go to the photo select view, crop
	 * results are ignored, and any other request code goes to the border panel.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case GET_IMAGE_VIA_CAMERA:
				mPhotoTempAdjuestView.getPhotoSelectView().handleCameraResult(requestCode, resultCode, data);
				break;

			case CROP_REQUEST_CODE:
				break;

			default:
				mBlurColorPicBgView.handleActivityResult(requestCode, resultCode, data);
				break;
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The screen sizes and CollageConfig statics are filled before super.onCreate and before
		// the layout is inflated.
		screenWidth = ScreenUtil.getScreenWidth(CommonCollageActivity.this);
		screenHeight = ScreenUtil.getScreenHeight(CommonCollageActivity.this) - ScreenUtil.dip2px(CommonCollageActivity.this, 150);
		int maxandquality = SysConfig.getImageQuality("middle");
		org.aurona.libcommoncollage.activity.CollageConfig.showAd = SysConfig.isShowAD();
		org.aurona.libcommoncollage.activity.CollageConfig.imageQuality = maxandquality;
		org.aurona.libcommoncollage.activity.CollageConfig.hostSetting = PhotoFeelingApplication.collageSetting;
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which Android enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activitycollage_common_template);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initView();
		initTempLateView();
		initScreenLayout();
		iniInstaTextView();

		// Created once the views exist; it restores the camera output path saved by
		// onSaveInstanceState, so a pending capture survives the activity being recreated.
		mPhotoTempAdjuestView = new PhotoTempAdjuestView(CommonCollageActivity.this, bottomtools_contain, tlView);
		if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_FILE) != null) {
			mPhotoTempAdjuestView.getPhotoSelectView().cameraFile = new File(savedInstanceState.getString(KEY_CAMERA_FILE));
		}
		mBlurColorPicBgView = new BlurColorPicBgView(this).setTemplateView(tlView).setup(bottomtools_contain);
		// The top bar's start animation plays on the first onFinish only; isFirstTopBarAnimotion
		// is cleared afterwards.
		mPhotoTempAdjuestView.setOnPhotoTempAdjuestViewListener(new PhotoTempAdjuestView.PhotoTempAdjuestViewListener() {

			@Override
			public void onFinish() {
				if (isFirstTopBarAnimotion) {
					TopBar bar = (TopBar) findViewById(R.id.top_Bar);
					bar.setStartAnimon();
				}
				isFirstTopBarAnimotion = false;
			}
		});
		initBackAd();
	}

	// 顶部栏动画只在第一次时播放
	boolean isFirstTopBarAnimotion = true;

	/**
	 * 显示装饰菜单的fragment
	 */
	private void showSticker() {

		// A new fragment is added on every call and is told the template's current sticker count;
		// each sticker bitmap it returns is added to the template.
		stickerFragment = new StickerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("sticketType", "collage");
		bundle.putInt("ox1", tlView.getStickerCount());
		stickerFragment.setArguments(bundle);
		stickerFragment.setOnStickerFragmentListener(new StickerFragment.OnStickerFragmentListener() {

			@Override
			public void onSticker(List<StickerManager.WBResSelect> selects) {
				for (StickerManager.WBResSelect select : selects) {

					tlView.addSticker(select.getIconBitmap(), true);
				}
			}
		});
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		// commitAllowingStateLoss lets the add go through even after the activity state has been
		// saved.
		transaction.add(R.id.fragment_layout, stickerFragment).commitAllowingStateLoss();
	}

	private AlertDialog dialog;

	/**
	 * Toggles the back-confirmation dialog: if it is showing it is dismissed; otherwise it is
	 * shown with the back layout, where cancel only closes it and confirm closes it and finishes.
	 * Any exception while showing finishes the activity instead.
	 */
	protected void dialogCancel() {
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
				dialog.getWindow().setContentView(R.layout.dialog_back_ad);
				FrameLayout banner = (FrameLayout) dialog.getWindow().findViewById(R.id.ad_back_native);
				dialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	private void onBackImpl() {
		// With no photo selected back finishes at once, skipping every other step.
		if (mPhotoTempAdjuestView.getPhotoSelectView().getCountSelectPic() == 0) {
			finish();
			return;
		}
		if (stickerFragment != null) {
			if (stickerFragment.onBackPressed()) {
				stickerFragment = null;
			}
		} else {
			// An open panel is closed as a whole: the border panel gets hide() first when
			// attached, then the container is cleared and the top bar slid back.
			if (bottomtools_contain.getChildCount() != 0) {
				if (mBlurColorPicBgView.getParent() != null) {
					mBlurColorPicBgView.hide();
				}
				bottomtools_contain.removeAllViews();
				screenResizeHideTopbar(false);
			} else {
				// 是否弹出确认框
				dialogCancel();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy to release panels, the popup and the text view.
		depose();
	}

	// 上传数据的
	private void onMobclickAgent(String key, String value) {
		// Each event goes out under the single id Action_CollageActivity with one key/value pair
		// and a value of 1.
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		MobclickAgent.onEventValue(this, "Action_CollageActivity", map, 1);
	}

	/**
	 * TOPBAR 保存拼图
	 */
	private void onTopShareClick() {
		showProcessDialog();
		// The output size cap is CollageConfig.imageQuality when positive, otherwise 960.
		int maxandquality = org.aurona.libcommoncollage.activity.CollageConfig.imageQuality;
		int maxl = 960;
		if (maxandquality <= 0) {
			maxl = 960;
		} else {
			maxl = maxandquality;
		}
		tlView.getOutputBitmap(maxl, new TemplateView.OnOutputBitmapListener() {

			@Override
			public void onOutputBitmap(Bitmap bm) {
				// 保存图片供分享页使用
				org.aurona.lib.holder.BitmapHolder.result = bm;
				// The bitmap reaches ShareActivity through the static BitmapHolder.result rather
				// than the intent; the progress dialog is dismissed only after the share screen is
				// started.
				Intent it = new Intent(CommonCollageActivity.this, ShareActivity.class);
				startActivity(it);
				// 消失进度条框
				dismissProcessDialog();
				onMobclickAgent("Action_CollageActivity", "in_CollageActivity_to_share");

			}
		});
	}

	/**
	 * isFirst makes the first resize instant; isHigh_animator_height starts true, so the first
	 * resize also includes heightTlviewToTopbar.
	 */
	private boolean isFirst = true;
	private boolean isHigh_animator_height = true;

	/**
	 * Slides the top bar and the template container together by hight pixels: up from 0 to -hight
	 * when hiding, back down when showing. hight is 50dp, plus heightTlviewToTopbar when
	 * isHigh_animator_height was set, which this call then clears. On API 17+ the full distance is
	 * used, on API 12–16 half of it, and below that nothing moves. Duration is 0 on the first call
	 * and 300ms after that.
	 */
	public void screenResizeHideTopbar(boolean isHide) {
		int animatorDuration;
		if (isFirst) {
			isFirst = false;
			animatorDuration = 0;
		} else {
			animatorDuration = 300;
		}
		int hight = ScreenUtil.dip2px(this, 50);
		if (isHigh_animator_height) {
			hight = hight + heightTlviewToTopbar;
			isHigh_animator_height = false;
		} else {
			hight = ScreenUtil.dip2px(this, 50);

		}
		// 将顶部去隐藏
		if (isHide) {
			float form = 0;
			float to = -hight;
			if (android.os.Build.VERSION.SDK_INT >= 17) {
				for (Object v : new Object[] { findViewById(R.id.topbar), findViewById(R.id.templateView_container) }) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", new float[] { form, to });
					animator.setDuration(animatorDuration).setInterpolator(new AccelerateDecelerateInterpolator());
					animator.start();
				}
			} else if (android.os.Build.VERSION.SDK_INT > 11) {

				for (Object v : new Object[] { findViewById(R.id.topbar), findViewById(R.id.templateView_container) }) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", new float[] { form / 2, to / 2 });
					animator.setDuration(animatorDuration).setInterpolator(new AccelerateDecelerateInterpolator());
					animator.start();
				}
			}
		} else {
			float form = -hight;
			float to = 0;
			if (Build.VERSION.SDK_INT >= 17) {

				for (Object v : new Object[] { findViewById(R.id.topbar), findViewById(R.id.templateView_container) }) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", new float[] { form, to });
					animator.setDuration(animatorDuration).setInterpolator(new AccelerateDecelerateInterpolator());
					animator.start();
				}
			} else if (android.os.Build.VERSION.SDK_INT > 11) {
				for (Object v : new Object[] { findViewById(R.id.topbar), findViewById(R.id.templateView_container) }) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", new float[] { form / 2, to / 2 });
					animator.setDuration(animatorDuration).setInterpolator(new AccelerateDecelerateInterpolator());
					animator.start();
				}
			}

		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.templateView_container)
				.getLayoutParams();
		// The container's top margin is set to 0 on every call, whether hiding or showing.
		params.topMargin = 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and routed to onBackImpl, so the system never finishes the
		// activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackImpl();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Request codes that onActivityResult matches against.
	 */
	public static final int GET_IMAGE_VIA_CAMERA = 65285;
	private static final String KEY_CAMERA_FILE = "camera_file_path";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only when a capture file exists; onCreate reads it back under KEY_CAMERA_FILE.
		if (mPhotoTempAdjuestView.getPhotoSelectView().cameraFile != null) {
			outState.putString(KEY_CAMERA_FILE, mPhotoTempAdjuestView.getPhotoSelectView().cameraFile.getAbsolutePath());
		}
	}
	public static final int CROP_REQUEST_CODE = 65284;
	public static final int CAMERA_PERMISSION_REQUEST_CODE3 = 13;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The camera opens only when request 13 returns with its first permission granted; a
		// denial does nothing, and other codes go to the superclass.
		if (requestCode == CAMERA_PERMISSION_REQUEST_CODE3) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mPhotoTempAdjuestView.getPhotoSelectView().openCamera();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
