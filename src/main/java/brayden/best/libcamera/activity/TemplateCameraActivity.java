/*
 * Runs the camera screen. The device camera sends preview frames to onPreviewFrame, which turns
 * each one upright, applies the chosen mirror or fisheye effect and passes it to the GPU preview
 * view, where the live filter draws it. The shutter starts a series of mPicCount shots, each with
 * an optional countdown before it. Every shot gets the same orient and effect steps, is filtered
 * asynchronously and is appended to picSrcList; after the last one, composeShots tiles them and
 * the preview opens. takePicing marks a running series from the shutter press until shotsDone. The
 * camera is opened in onResume and released in onPause.
 */
package brayden.best.libcamera.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Border.BorderInfo;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.widget.CameraFisheyeBottomBar;
import com.miribex.PhotoFeeling.widget.CameraMirrorBottomBar;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import brayden.best.libcamera.filter.CameraFilterState;
import brayden.best.libcamera.view.FrameBorderBarView;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.screen.ScreenUtil;

/**
 * Camera screen: live preview of the device camera through the current filter, shutter with
 * countdown and multi-shot layouts, filter, frame, mirror and fisheye bars, settings and gallery.
 * The shots are filtered, composed, kept in BitmapIoCache under getOriCacheName() and shown by
 * getPreviewActivity().
 */
public class TemplateCameraActivity extends FragmentActivityTemplate implements Camera.PreviewCallback {

    /**
     * Holds the one open bar; showBar empties it before adding another.
     */
    protected FrameLayout toolbar;
    protected View mToolbarContainer;
    protected FrameBorderBarView frameBorderItems;
    protected CameraMirrorBottomBar mirrorBottomBar;
    protected CameraFisheyeBottomBar fisheyeBottomBar;
    protected Bitmap filterBmp;
    protected int curFilterIndex = 0;
    /**
     * Height in pixels of an open bar and the distance it slides up from; onCreate converts it
     * from 145 dp.
     */
    protected int bottombar_height;
    protected int bottombarAnimationDuration = 300;
    /**
     * True while the toolbar container is visible; pressing a bar's button again while that bar is
     * open closes the toolbar instead of rebuilding the bar.
     */
    protected boolean show_toolbar = false;
    protected GPUFilterType mGPUFilterType = GPUFilterType.NOFILTER;
    protected String mCurrentFilterName;
    protected GPUImageFilter mFilter;
    /**
     * While set, onPreviewFrame drops frames and each finished shot continues the series instead
     * of ending it.
     */
    protected boolean takePicing = false;
    /**
     * Filtered shots of the running series in the order taken; bmpFilterType holds the filter type
     * of each shot at the same index.
     */
    protected List<Bitmap> picSrcList = new ArrayList<Bitmap>();
    protected List<GPUFilterType> bmpFilterType = new ArrayList<GPUFilterType>();
    protected List<Boolean> vignetteList = new ArrayList<Boolean>();
    protected List<Boolean> beautyList = new ArrayList<Boolean>();
    /**
     * Shots finished in this series, compared with mPicCount, the number the frame layout holds,
     * which is read from mBorderInfo when a series starts.
     */
    protected int curPicCount = 0;
    protected int mPicCount = 1;
    protected BorderInfo mBorderInfo = new BorderInfo(BorderInfo.BorderType.ONE_SINGLE);
    /** Seconds of the shutter timer, 0 when off. */
    protected float mTimerFlag = 0;
    /**
     * Seconds counted down before each shot, the int value of mTimerFlag; 0 shoots at once.
     */
    protected int countdown = 0;

    private Camera mCamera;
    /**
     * Index of the camera to open, from 0 to the device's camera count minus one.
     */
    private int mCameraId = 0;
    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    /**
     * Off-screen texture that serves as the camera's preview target so that frames are delivered;
     * it is created once and reused whenever the camera is reopened.
     */
    private SurfaceTexture mPreviewTexture;
    private GPUImageView mPreviewView;
    private Runnable mHideFilterName;
    /**
     * Read from the settings on each resume; when true, orient flips front-camera pictures
     * horizontally.
     */
    private boolean mFrontMirror = true;
    /**
     * 0 means no mirror effect and 1 to 6 select a style for mirror; it is reset to 0 whenever a
     * frame layout or a fisheye style is chosen.
     */
    private int mMirrorStyle = 0;
    /**
     * Toggled by the mirror bar's mirror button; it flips the whole picture horizontally before
     * any mirror style is applied.
     */
    private boolean mMirrorFlip = false;
    /**
     * Null when no fisheye effect is chosen.
     */
    private CameraFisheyeBottomBar.FisheyeStyle mFisheyeStyle;

    public String getOriCacheName() {
        return "camera_ori";
    }

    public Class getCameraShareActivity() {
        return null;
    }

    public Class getCameraSettingActivity() {
        return TemplateCameraSettingActivity.class;
    }

    public Class getCameraPhotoSelectorActivity() {
        return TemplateCameraPhotoSelectorActivity.class;
    }

    public Class getPreviewActivity() {
        return TemplatePreviewActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_camera);
        toolbar = (FrameLayout) findViewById(R.id.camera_toolbar);
        mToolbarContainer = findViewById(R.id.camera_toolbar_container);
        mPreviewView = (GPUImageView) findViewById(R.id.camera_preview);
        bottombar_height = ScreenUtil.dip2px(this, 145);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v.getId());
            }
        };
        int[] buttons = {R.id.camera_back, R.id.camera_switch, R.id.camera_timer, R.id.camera_setting,
                R.id.camera_gallery, R.id.camera_filter, R.id.camera_shutter, R.id.camera_frame,
                R.id.camera_mirror, R.id.camera_fisheye};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(listener);
        }
        // With fewer than two cameras there is nothing to switch to, so the switch button is
        // hidden.
        if (Camera.getNumberOfCameras() < 2) {
            findViewById(R.id.camera_switch).setVisibility(View.GONE);
        }
    }

    private void onButtonClick(int id) {
        if (id == R.id.camera_back) {
            finish();
        } else if (id == R.id.camera_switch) {
            // Steps through the cameras in turn, e.g. with two cameras 0, 1, 0. The open camera is
            // released before the next one is opened.
            mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
            releaseCamera();
            openCamera();
        } else if (id == R.id.camera_timer) {
            // Steps the timer through 0, 3, 5 and 10 seconds and then back to 0; the button shows
            // the seconds, or the off text for 0.
            mTimerFlag = mTimerFlag == 0 ? 3 : mTimerFlag == 3 ? 5 : mTimerFlag == 5 ? 10 : 0;
            countdown = (int) mTimerFlag;
            ((TextView) findViewById(R.id.camera_timer)).setText(countdown == 0
                    ? getString(R.string.camera_timer_off) : countdown + "s");
        } else if (id == R.id.camera_setting) {
            startActivity(new Intent(this, getCameraSettingActivity()));
        } else if (id == R.id.camera_gallery) {
            startActivity(new Intent(this, getCameraPhotoSelectorActivity()));
        } else if (id == R.id.camera_filter) {
            onFilterBarClick();
        } else if (id == R.id.camera_shutter) {
            onShutterClick();
        } else if (id == R.id.camera_frame) {
            // Pressing the button while this bar is open passes null, which closes the toolbar;
            // otherwise a new bar replaces whatever bar was shown. The mirror and fisheye buttons
            // below work the same way.
            showBar(frameBorderItems != null && show_toolbar ? null : createFrameBar());
        } else if (id == R.id.camera_mirror) {
            showBar(mirrorBottomBar != null && show_toolbar ? null : createMirrorBar());
        } else if (id == R.id.camera_fisheye) {
            showBar(fisheyeBottomBar != null && show_toolbar ? null : createFisheyeBar());
        }
    }

    /**
     * The filter button. The app's camera builds its filter bar here.
     */
    public void onFilterBarClick() {
    }

    /** Puts one bar in the toolbar in place of the others, or closes the toolbar when bar is null. */
    private void showBar(View bar) {
        // Afterwards only one of the three bar fields can be non-null. Every bar other than the
        // new one is dropped, and the frame bar is disposed first so that its adapter is released.
        toolbar.removeAllViews();
        if (frameBorderItems != null && frameBorderItems != bar) {
            frameBorderItems.dispose();
            frameBorderItems = null;
        }
        if (mirrorBottomBar != bar) {
            mirrorBottomBar = null;
        }
        if (fisheyeBottomBar != bar) {
            fisheyeBottomBar = null;
        }
        if (bar == null) {
            removeToolBar();
            return;
        }
        toolbar.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottombar_height));
        // The slide-up animation runs only when the toolbar opens; switching bars while it is open
        // swaps them without animating.
        if (!show_toolbar) {
            mToolbarContainer.setVisibility(View.VISIBLE);
            performAnimate(bar, bottombar_height, 0, bottombarAnimationDuration);
            show_toolbar = true;
        }
    }

    private View createFrameBar() {
        if (frameBorderItems != null) {
            frameBorderItems.dispose();
        }
        frameBorderItems = new FrameBorderBarView(this);
        frameBorderItems.setOnBorderChangedListener(new FrameBorderBarView.OnBorderChangedListener() {
            @Override
            public void onBorderChanged(BorderInfo info) {
                mBorderInfo = info;
                // Choosing a frame layout ends any mirror or fisheye style, so at most one effect
                // is in use.
                mMirrorStyle = 0;
                mFisheyeStyle = null;
            }
        });
        return frameBorderItems;
    }

    private View createMirrorBar() {
        mirrorBottomBar = new CameraMirrorBottomBar(this);
        // The bar opens on the current style, so reopening it shows the style in effect.
        mirrorBottomBar.setCurBottomBarMode(mMirrorStyle);
        mirrorBottomBar.setCameraStyleListener(new CameraMirrorBottomBar.MirrorStyleListener() {
            @Override
            public void selectMirrorStyle(int styleIndex) {
                mMirrorStyle = styleIndex;
                mFisheyeStyle = null;
            }

            @Override
            public void clickMirror() {
                mMirrorFlip = !mMirrorFlip;
            }
        });
        return mirrorBottomBar;
    }

    private View createFisheyeBar() {
        fisheyeBottomBar = new CameraFisheyeBottomBar(this);
        if (mFisheyeStyle != null) {
            fisheyeBottomBar.applyStyle(mFisheyeStyle);
        }
        fisheyeBottomBar.setOnFisheyeStyleChangeListener(new CameraFisheyeBottomBar.FisheyeStyleListener() {
            @Override
            public void onFisheyeStyleChange(CameraFisheyeBottomBar.FisheyeStyle style) {
                // Choosing a fisheye style ends the mirror style, just as choosing a mirror style
                // ends the fisheye style.
                mFisheyeStyle = style;
                mMirrorStyle = 0;
            }
        });
        return fisheyeBottomBar;
    }

    public void removeToolBar() {
        mToolbarContainer.setVisibility(View.GONE);
        show_toolbar = false;
    }

    public void performAnimate(View target, int fromY, int toY, long duration) {
        // Animates translationY from fromY to toY; showBar passes the bar height and 0, so the bar
        // slides up into place.
        ObjectAnimator.ofFloat(target, "translationY", fromY, toY).setDuration(duration).start();
    }

    /** Shows the chosen filter's name over the preview for a second. */
    public void showCurFilterName(String name) {
        final TextView text = (TextView) findViewById(R.id.camera_filter_name);
        text.setText(name);
        text.setVisibility(View.VISIBLE);
        // Cancels the hide pending from an earlier call, so a name chosen soon after another still
        // stays visible for a full second.
        text.removeCallbacks(mHideFilterName);
        mHideFilterName = new Runnable() {
            @Override
            public void run() {
                text.setVisibility(View.GONE);
            }
        };
        text.postDelayed(mHideFilterName, 1000);
    }

    /** The live preview draws through mFilter from now on. */
    public void resetFilter() {
        mPreviewView.setFilter(mFilter);
    }

    public void changeFilterImage() {
        // Asks the preview view to draw again with the image and filter it already holds.
        mPreviewView.requestRender();
    }

    private void onShutterClick() {
        // Closing the open bar before shooting leaves the effect settings as they were at the
        // press.
        removeToolBar();
        // A new series starts with empty lists and takes its shot count from the frame layout
        // chosen at this moment.
        if (!takePicing) {
            picSrcList.clear();
            bmpFilterType.clear();
            vignetteList.clear();
            beautyList.clear();
            curPicCount = 0;
            mPicCount = mBorderInfo.getPicCount();
        }
        takePicing = true;
        setDisableView();
        findViewById(R.id.camera_shutter).setEnabled(false);
        // With the timer on, the countdown runs first and its onFinish takes the picture;
        // otherwise the picture is taken at once.
        if (countdown != 0) {
            setCountDownTimer();
        } else {
            preTakePicture();
        }
    }

    /** Buttons that would change the camera stay disabled while a shot is taken. */
    public void setDisableView() {
        setButtonsEnabled(false);
    }

    /**
     * setDisableView turns these buttons off at the shutter press and shotsDone turns them back
     * on. The back button is not in the list, so the screen can always be left.
     */
    private void setButtonsEnabled(boolean enabled) {
        int[] buttons = {R.id.camera_switch, R.id.camera_timer, R.id.camera_setting, R.id.camera_gallery,
                R.id.camera_filter, R.id.camera_frame, R.id.camera_mirror, R.id.camera_fisheye, R.id.camera_shutter};
        for (int id : buttons) {
            findViewById(id).setEnabled(enabled);
        }
    }

    public void setCountDownTimer() {
        final TextView text = (TextView) findViewById(R.id.camera_countdown);
        text.setText(String.valueOf(countdown));
        text.setVisibility(View.VISIBLE);
        // Ticks once a second for countdown seconds; onFinish hides the number and takes the
        // picture.
        new CountDownTimer(countdown * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds, e.g. 2400 ms left shows 3 and 1
                // ms left shows 1.
                text.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                text.setVisibility(View.GONE);
                preTakePicture();
            }
        }.start();
    }

    public void preTakePicture() {
        // Without an open camera the series ends at once and the buttons come back.
        if (mCamera == null) {
            shotsDone();
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The camera stops its preview to take a picture, so the preview is restarted
                // before the decoding and filtering.
                camera.startPreview();
                Bitmap shot = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                // An empty or undecodable picture ends the whole series. Any shots already taken
                // are cleared at the next shutter press.
                if (shot == null) {
                    Toast.makeText(TemplateCameraActivity.this, R.string.camera_shot_failed, Toast.LENGTH_SHORT).show();
                    shotsDone();
                    return;
                }
                // The filter type is read from CameraFilterState once per shot and stored with the
                // filtered shot in bmpFilterType.
                final GPUFilterType type = CameraFilterState.getFilterType();
                // The shot is turned upright and given the current mirror or fisheye effect before
                // filtering, the same steps the preview frames get.
                GPUFilter.filterBitmapAsync(applyEffects(orient(shot)),
                        GPUFilter.createFilterForType(getApplicationContext(), type), new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bitmap) {
                                picSrcList.add(bitmap);
                                bmpFilterType.add(type);
                                curPicCount++;
                                // While shots are still missing, the next one follows, with its
                                // own countdown when the timer is on. E.g. a four-picture layout
                                // takes four shots in turn, and then showShots runs.
                                if (curPicCount < mPicCount) {
                                    if (countdown != 0) {
                                        setCountDownTimer();
                                    } else {
                                        preTakePicture();
                                    }
                                } else {
                                    showShots();
                                }
                            }
                        });
            }
        });
    }

    private void showShots() {
        Bitmap result = composeShots();
        // The composed picture is stored in BitmapIoCache under getOriCacheName(), and only that
        // key travels in the intent, as "bitmapio". If storing fails, a toast shows and the
        // preview is not opened.
        if (BitmapIoCache.putBitmap(getOriCacheName(), result)) {
            Intent intent = new Intent(this, getPreviewActivity());
            intent.putExtra("bitmapio", getOriCacheName());
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.camera_shot_failed, Toast.LENGTH_SHORT).show();
        }
        // The series ends in either case, so the buttons are enabled again for the next shot.
        shotsDone();
    }

    private void shotsDone() {
        takePicing = false;
        setButtonsEnabled(true);
    }

    /** Lays the shots out in the rows and columns of mBorderInfo, each shrunk to fit. */
    private Bitmap composeShots() {
        // picSrcList holds at least one shot here, because each shot is added before the count is
        // checked; a single shot is returned as it is.
        Bitmap first = picSrcList.get(0);
        if (picSrcList.size() == 1) {
            return first;
        }
        String type = mBorderInfo.getBorderType().name();
        int n = picSrcList.size();
        // The layout's type name decides the grid. HORIZONTAL puts all shots in one row, but six
        // in three columns; VERTICAL puts them in one column, but six in two columns; any other
        // name uses a square grid, e.g. 4 shots give 2 columns.
        int cols = type.contains("HORIZONTAL") ? (n == 6 ? 3 : n) : type.contains("VERTICAL") ? (n == 6 ? 2 : 1)
                : (int) Math.ceil(Math.sqrt(n));
        // Rows are the shot count divided by the columns and rounded up, e.g. 6 shots in 2 columns
        // give 3 rows.
        int rows = (n + cols - 1) / cols;
        // Each cell is the first shot's size divided by the larger grid side, so the aspect ratio
        // is kept. E.g. 3 shots in a row give scale 3: three cells, each a third as wide and a
        // third as high, and the result is one cell high.
        int scale = Math.max(cols, rows);
        int cellW = first.getWidth() / scale;
        int cellH = first.getHeight() / scale;
        Bitmap result = Bitmap.createBitmap(cellW * cols, cellH * rows, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < n; i++) {
            // Shots fill the grid row by row from the top left, and each is scaled into its cell.
            int x = (i % cols) * cellW;
            int y = (i / cols) * cellH;
            canvas.drawBitmap(picSrcList.get(i), null, new Rect(x, y, x + cellW, y + cellH), paint);
        }
        return result;
    }

    /** Turns a camera picture upright; the front camera's is mirrored like the user's view of it. */
    private Bitmap orient(Bitmap shot) {
        Matrix matrix = new Matrix();
        // Rotates by the camera's orientation so the picture is upright; createBitmap sizes its
        // output to the turned bounds, e.g. a 90-degree turn swaps width and height.
        matrix.postRotate(mCameraInfo.orientation);
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && mFrontMirror) {
            matrix.postScale(-1, 1);
        }
        // With no rotation and no mirroring, the same bitmap is returned without a copy.
        if (matrix.isIdentity()) {
            return shot;
        }
        return Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), matrix, true);
    }

    /**
     * The mirror or fisheye style chosen in its bar (one at a time; a frame layout ends both), for
     * the preview and the shots alike.
     */
    private Bitmap applyEffects(Bitmap src) {
        Bitmap result = src;
        // The flip runs before the mirror style, so the style copies pieces of the flipped
        // picture.
        if (mMirrorFlip) {
            Matrix matrix = new Matrix();
            matrix.postScale(-1, 1);
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
        }
        if (mMirrorStyle > 0) {
            result = mirror(result, mMirrorStyle);
        }
        if (mFisheyeStyle != null) {
            result = fisheye(result, mFisheyeStyle);
        }
        return result;
    }

    /**
     * Styles 1 to 6: left half to the right, top half to the bottom, left quarter in four
     * stripes, left third in three, top-left quarter in four squares, bottom half to the top.
     * Every other piece is the first one mirrored.
     */
    private static Bitmap mirror(Bitmap src, int style) {
        // Pieces per row and per column for each style, indexed by style minus 1, so only styles 1
        // to 6 are valid.
        int[] cols = {2, 1, 4, 3, 2, 1};
        int[] rows = {1, 2, 1, 1, 2, 2};
        int c = cols[style - 1];
        int r = rows[style - 1];
        // Piece size drops any remainder pixels, e.g. a width of 1001 in two columns gives
        // 500-pixel pieces and a result 1000 pixels wide.
        int w = src.getWidth() / c;
        int h = src.getHeight() / r;
        // Style 6 takes its piece from the bottom of the picture; all other styles take it from
        // the top-left corner.
        int top = style == 6 ? src.getHeight() - h : 0;
        Bitmap result = Bitmap.createBitmap(w * c, h * r, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap piece = Bitmap.createBitmap(src, 0, top, w, h);
        for (int i = 0; i < c; i++) {
            for (int j = 0; j < r; j++) {
                Matrix matrix = new Matrix();
                // Scaling by -1 about the piece's centre flips it in place before it moves to its
                // cell. Odd columns flip horizontally and odd rows flip vertically. Style 6
                // reverses the row rule, so its bottom-half piece appears flipped in the top row
                // and unflipped in the bottom row.
                matrix.postScale(i % 2 == 1 ? -1 : 1, (j % 2 == 1) != (style == 6) ? -1 : 1, w / 2f, h / 2f);
                matrix.postTranslate(i * w, j * h);
                canvas.drawBitmap(piece, matrix, null);
            }
        }
        return result;
    }

    /**
     * Bulges the centre square out to a circle; BLACK and WHITE paint around the circle, NORMAL
     * and BLUR leave the corners as they are.
     */
    private static Bitmap fisheye(Bitmap src, CameraFisheyeBottomBar.FisheyeStyle style) {
        // The effect works on the largest centred square, e.g. a 1200 by 1600 picture gives a 1200
        // square starting at y 200; the output is that square, not the full picture.
        int size = Math.min(src.getWidth(), src.getHeight());
        int grid = 20;
        float[] mesh = new float[(grid + 1) * (grid + 1) * 2];
        float half = size / 2f;
        for (int y = 0, k = 0; y <= grid; y++) {
            for (int x = 0; x <= grid; x++, k += 2) {
                // Each of the 21 by 21 mesh points gets its position relative to the centre, from
                // -1 to 1 on each axis, and d is its distance from the centre.
                float dx = (x * size / (float) grid - half) / half;
                float dy = (y * size / (float) grid - half) / half;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                // Points inside the circle move out to radius sin(d·π/2), e.g. a point at d 0.5
                // moves to about 0.71, which enlarges the middle. The centre point and points on
                // or beyond the circle stay where they are.
                float f = d == 0 || d >= 1 ? 1 : (float) Math.sin(Math.min(d, 1) * Math.PI / 2) / d;
                mesh[k] = half + dx * f * half;
                mesh[k + 1] = half + dy * f * half;
            }
        }
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // drawBitmapMesh splits the square into an even 20 by 20 grid and stretches each cell onto
        // the moved mesh points.
        canvas.drawBitmapMesh(square, grid, grid, mesh, 0, null, 0, null);
        if (style == CameraFisheyeBottomBar.FisheyeStyle.FISHEYE_BLACK || style == CameraFisheyeBottomBar.FisheyeStyle.FISHEYE_WHITE) {
            Path outside = new Path();
            // The inverse fill type paints everything outside the circle, covering the corners in
            // black or white.
            outside.setFillType(Path.FillType.INVERSE_WINDING);
            outside.addCircle(half, half, half, Path.Direction.CW);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(style == CameraFisheyeBottomBar.FisheyeStyle.FISHEYE_BLACK ? Color.BLACK : Color.WHITE);
            canvas.drawPath(outside, paint);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so that changes made in the settings screen apply on return. Only a
        // stored "false" turns mirroring off; an unset value counts as on.
        mFrontMirror = !"false".equals(TemplateCameraSettingActivity.getSetting(this, TemplateCameraSettingActivity.FRONT_MIRROR));
        openCamera();
    }

    @Override
    protected void onPause() {
        // A series cannot go on once the camera is released, so it is ended first and the buttons
        // are enabled again.
        if (takePicing) {
            shotsDone();
        }
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        try {
            // Any failure in these steps, such as a camera already in use, releases whatever was
            // opened and shows a toast. mCamera then stays null, so a shutter press ends the
            // series at once.
            mCamera = Camera.open(mCameraId);
            // Refreshes mCameraInfo for the opened camera, which gives orient its rotation and
            // facing.
            Camera.getCameraInfo(mCameraId, mCameraInfo);
            mCamera.enableShutterSound(!"false".equals(TemplateCameraSettingActivity.getSetting(this,
                    TemplateCameraSettingActivity.SHUTTER_SOUND)));
            if (mPreviewTexture == null) {
                mPreviewTexture = new SurfaceTexture(0);
            }
            mCamera.setPreviewTexture(mPreviewTexture);
            // Preview frames now arrive in onPreviewFrame.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            Toast.makeText(this, R.string.camera_open_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is removed before the preview stops, so no frame is delivered for a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** Each preview frame is shown upright, with the chosen effects, through the live filter. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are dropped while a series runs, so the preview holds still during shooting.
        if (data == null || takePicing) {
            return;
        }
        // The preview frame is raw NV21 data, the camera's default preview format. It is
        // compressed to JPEG at quality 80 and decoded back to get a Bitmap.
        Camera.Size size = camera.getParameters().getPreviewSize();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(data, ImageFormat.NV21, size.width, size.height, null)
                .compressToJpeg(new Rect(0, 0, size.width, size.height), 80, out);
        Bitmap frame = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        if (frame == null) {
            return;
        }
        // The frame gets the same orient and applyEffects steps as a shot, so the live filter
        // shows what a shot will look like.
        mPreviewView.setImage(applyEffects(orient(frame)));
    }
}
