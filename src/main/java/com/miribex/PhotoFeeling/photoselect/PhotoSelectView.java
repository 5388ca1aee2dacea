/*
 * Lets the user pick up to nine photos from the gallery or the camera and shows them as a live
 * collage in the shared TemplateView. The constructor inflates the layout, wires the album
 * switcher, camera and clear buttons, and then scans the media store. The scan result fills the
 * album list and opens the first album in a grid fragment. Each pick appends to the parallel
 * selectedPaths and selectedUris lists, then crops only the newest URI and adds the bitmap to
 * selectedBitmaps. refreshCollage then builds a TemplateManager for the bitmap count and hands its
 * first template and the bitmaps to the TemplateView; before that, every change drops the view's
 * cached style and selection and the manager.
 */
package com.miribex.PhotoFeeling.photoselect;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.filterbar.BottomToolsHeader;
import com.miribex.PhotoFeeling.template.activity.CommonCollageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.collagelib.resource.TemplateRes;
import org.aurona.lib.service.CameraRollController;
import org.aurona.lib.service.ImageMediaItem;
import org.aurona.lib.service.MediaCacheManager;
import org.aurona.lib.service.MediaStoreScanService;
import org.aurona.lib.service.OnScanFinishListener;
import org.aurona.lib.service.ScanConfig;
import org.aurona.lib.service.ScanResult;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.view.AlbumListAdapter;
import org.aurona.libcommoncollage.activity.CollageConfig;
import org.aurona.libcommoncollage.util.BitmapCropper;
import com.miribex.PhotoFeeling.collage.TemplateView;
import org.aurona.libcommoncollage.widget.collage.TemplateManager;

public class PhotoSelectView extends FrameLayout {

    /**
     * Bound to the thread that constructs the view; handleCameraResult uses it to bring the camera
     * rescan back from its worker thread.
     */
    Handler handler = new Handler();
    /**
     * Cap on picks. addClick checks it against selectedPaths, the camera scan against
     * selectedUris.
     */
    private final int maxSelect = 9;
    /**
     * Index-aligned with selectedPaths: removals and swaps go by position in both, so entry i of
     * each list describes the same pick.
     */
    List<Uri> selectedUris = new ArrayList<Uri>();
    /**
     * Cropped bitmaps in pick order. This view recycles them when they are removed, replaced or
     * cleared, so callers must not keep using an entry after that.
     */
    List<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();
    /**
     * Rebuilt by refreshCollage and set to null whenever the picks change. PhotoTempAdjuestView
     * reads it through getTemplateManager and treats null as "no layouts available yet".
     */
    TemplateManager templateManager;
    private Context context;
    private FragmentActivity activity;
    private BottomToolsHeader headerBar;
    private static final String TAG = "lb";
    private ImageView cleanButton;
    private ListView albumListView; //相册列表
    TextView titleText;
    FrameLayout selectLayout;
    LinearLayout albumSwitcher;
    ImageView albumArrow;
    private AlbumListAdapter adapter;
    /**
     * Album position last tapped in the list; clearSelection and removeSelectedAt reopen this
     * album so the grid shows fresh pick marks.
     */
    private int selectedIndex = 0;
    private PhotoSelectGradviewFragment gridFragment;
    private List<String> selectedPaths = new ArrayList<String>();
    private TemplateView templateView;
    /**
     * Passed to setCollageImages and cleared after the first successful refresh; clearSelection
     * passes true on its own instead of resetting this flag.
     */
    private boolean firstCollage = true;

    public PhotoSelectView(Context context, TemplateView templateView) {
        super(context);
        this.templateView = templateView;
        templateView.setEmptyTextShow(true, R.color.collage_empty_text, R.color.collage_empty_text_bg);
        MediaCacheManager.init();
        init();
    }

    Uri photoUri;
    String photoFileName;
    /**
     * Set by openCamera just before the camera is launched; handleCameraResult reads it, so it
     * must not be reassigned between the two calls.
     */
    public File cameraFile;
    /**
     * Public DCIM/Camera folder on external storage; openCamera creates it when missing.
     */
    private final String cameraDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).toString()
            + "/Camera";

    /**
     * Must run after the layout is inflated, because every lookup here reads from it.
     */
    private void initViews(ListView listView) {
        titleText = (TextView) findViewById(R.id.tx_title);
        albumSwitcher = (LinearLayout) findViewById(R.id.ll_select_alb);
        albumArrow = (ImageView) findViewById(R.id.iv_alb_img);
        selectLayout = (FrameLayout) findViewById(R.id.fl_select_cream);
        selectLayout.setVisibility(VISIBLE);

        // Tapping an album remembers its position and shows it; showAlbum also hides the list
        // again.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                showAlbum(position);
            }
        });

        // Toggles between the photo grid and the album list by hiding or showing the fragment.
        // Until the first album has created gridFragment, a tap does nothing.
        albumSwitcher.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                if (gridFragment != null) {
                    if (!gridFragment.isHidden()) {
                        ft.hide(gridFragment);
                        ft.commitAllowingStateLoss();

                        albumListView.setVisibility(VISIBLE);
                        albumArrow.setBackgroundResource(R.drawable.collage_up);
                    } else {
                        ft.show(gridFragment);
                        ft.commitAllowingStateLoss();

                        albumListView.setVisibility(GONE);
                        albumArrow.setBackgroundResource(R.drawable.collage_down);
                    }
                }
            }
        });

    }


    /**
     * INIT_SCAN only loads the albums; CAREMA_SCAN, used after a photo is taken, also picks an
     * item before reloading.
     */
    enum SCANTYPE {
        INIT_SCAN, CAREMA_SCAN
    }

    /**
     * On API 10 and below a fresh CameraRollController scans; newer versions use the
     * MediaStoreScanService singleton. It is initialised for each scan and shut down inside its
     * own callback, after onScanFinished returns.
     */
    private void scanImages(final SCANTYPE type) {

        if (Build.VERSION.SDK_INT <= 10) {
            ScanConfig photoConfig = new ScanConfig();
            CameraRollController cameraRollController = new CameraRollController(context, photoConfig);
            cameraRollController.setOnScanFinishListener(new OnScanFinishListener() {

                @Override
                public void onScanFinish(ScanResult photoResult) {
                    onScanFinished(photoResult, type);
                }
            });
            cameraRollController.startScan();

        } else {
            ScanConfig photoConfig = new ScanConfig();
            MediaStoreScanService.init(context, photoConfig);
            MediaStoreScanService cameraRollController = MediaStoreScanService.getInstance();
            cameraRollController.setOnScanFinishListener(new OnScanFinishListener() {

                @Override
                public void onScanFinish(ScanResult photoResult) {
                    onScanFinished(photoResult, type);
                    MediaStoreScanService.shutdown();
                }
            });
            cameraRollController.startScan();
        }

    }


    /**
     * Rebuilds the album list from a scan. A null result is only logged, and an empty one shows
     * the "no pictures" label.
     */
    private void onScanFinished(ScanResult photoResult, SCANTYPE type) {

        if (photoResult != null) {
            List<List<ImageMediaItem>> results = photoResult.getItemGroups();
            if (results != null && results.size() != 0) {

                if (type == SCANTYPE.CAREMA_SCAN) {
                    // The camera scan picks the first item of the first group.
                    ImageMediaItem item = results.get(0).get(0);
                    // At the cap the method returns early, before the album list is rebuilt as
                    // well.
                    if (selectedUris.size() == maxSelect)
                        return;
                    if (headerBar != null) {

                        headerBar.setBtnClickable(true);
                    }
                    cleanButton.setBackgroundResource(R.drawable.collage_popview_delete);
                    addSelected(item, null);
                    cropSelectedPhoto();
                }
                Log.v(TAG, String.valueOf(results.size()));
                // The old adapter is disposed before it is replaced, so each scan leaves only one
                // adapter alive.
                if (adapter != null) adapter.dispose();
                adapter = null;
                adapter = new AlbumListAdapter(context);
                if (albumListView != null) {
                    adapter.setListView(albumListView);
                }
                adapter.setData(photoResult, results);
                albumListView.setAdapter(adapter);
                // Every successful scan reopens album 0 but leaves selectedIndex as it was.
                showAlbum(0);

            } else {
                findViewById(R.id.tv_no_pictures).setVisibility(VISIBLE);
            }
        } else {
            Log.i(TAG, "onScanFinish: NULL");
        }

    }

    /**
     * The first call creates the grid fragment, passing half the screen width, and adds it to
     * R.id.container. Later calls free the fragment's bitmaps, load the new items and show it
     * again.
     */
    private void showAlbum(final int position) {
        List<ImageMediaItem> items = (List<ImageMediaItem>) adapter
                .getItem(position);
        if (gridFragment == null) {
            gridFragment = PhotoSelectGradviewFragment.newInstance(ScreenUtil.getScreenWidth(context) / 2);

            gridFragment.setContext(context);
            gridFragment.setOnPhotoItem(new PhotoSelectGradviewFragment.OnPhotoItemListener() {
                @Override
                public void addClick(ImageMediaItem model, View view) {
                    if (model != null) {
                        // The cap is counted on selectedPaths: with nine picks, a tenth tap only
                        // shows the toast.
                        if (selectedPaths.size() == maxSelect) {
                            Toast.makeText(context, getResources().getString(R.string.mult_pics),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            if (headerBar != null) {

                                headerBar.setBtnClickable(true);
                            }
                            cleanButton.setBackgroundResource(R.drawable.collage_popview_delete);
                            // addSelected must run before cropSelectedPhoto, which crops the last
                            // entry of selectedUris.
                            addSelected(model, view);
                            gridFragment.addPic(model, view);
                            cropSelectedPhoto();

                        }
                    }
                }

                @Override
                public void removeClick(ImageMediaItem model, PhotoItemGradView view) {
                    // Removing the only pick goes through clearSelection, which also resets the
                    // collage, the header button and the trash icon.
                    if (selectedPaths.size() == 1) {
                        clearSelection();
                    } else
                        removeSelected(model, view);
                }
            });


            gridFragment.setDisplayData(items, false);
            ((FragmentActivity) context)
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, gridFragment)
                    .commitAllowingStateLoss();
        } else {
            gridFragment.clearBitmapMemory();
            gridFragment.setContext(context);
            gridFragment.setDisplayData(items, true);
            FragmentTransaction ft = ((FragmentActivity) context)
                    .getSupportFragmentManager().beginTransaction();
            ft.show(gridFragment);
            ft.commitAllowingStateLoss();
        }

        // Re-marks the current picks on whichever item list was just loaded.
        gridFragment.resetSelectImgList(selectedPaths);

        String title = adapter.getAlbumName(position);
        titleText.setText(title);

        // Showing an album always collapses the album list and turns the arrow down.
        albumListView.setVisibility(INVISIBLE);
        albumArrow.setBackgroundResource(R.drawable.collage_down);


    }


    /**
     * Removes the first path match and the first URI match independently. The bitmap is removed at
     * the URI's index, so the three lists shift together as long as they are aligned; an item that
     * matches nothing changes nothing.
     */
    private void removeSelected(ImageMediaItem item, View view) {
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (item.getPath().equals(selectedPaths.get(i))) {
                selectedPaths.remove(i);
                break;
            }
        }
        for (int i = 0; i < selectedUris.size(); i++) {
            if (item.getUri().equals(selectedUris.get(i))) {
                selectedUris.remove(i);
                removeBitmap(i);
                break;
            }
        }

    }

    /**
     * The layout must be inflated before any lookup. The scan starts last, because onScanFinished
     * fills the views found here.
     */
    private void init() {
        // The host must be a FragmentActivity; other methods also cast it to CommonCollageActivity
        // and FragmentActivityTemplate.
        context = this.getContext();
        activity = (FragmentActivity) context;
        LayoutInflater Inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        Inflater.inflate(R.layout.collage_photo, this, true);

        albumListView = (ListView) findViewById(R.id.listView1);

        initViews(albumListView);

        bindButtons();

        scanImages(SCANTYPE.INIT_SCAN);
    }

    /**
     * Drops the cached style and selection and the manager, and redraws the view. An index at or
     * past the bitmap count, for example while a crop is still running, leaves the bitmaps
     * untouched and builds no new collage.
     */
    private void removeBitmap(int index) {

        if (selectedBitmaps != null) {
            if (templateView != null) {
                if (templateView.cachedStyle != null) {
                    templateView.cachedStyle = null;

                }
                templateView.cachedSelection = null;
                templateView.refreshView();

            }
            templateManager = null;
        }

        if (index >= selectedBitmaps.size()) {

        } else {

            // Recycled here because this view owns the cropped bitmaps; refreshCollage then builds
            // the layout for the smaller count.
            Bitmap removeBp = selectedBitmaps.remove(index);
            if (removeBp != null && !removeBp.isRecycled()) {
                removeBp.recycle();
            }
            refreshCollage();
        }
    }

    private void bindButtons() {
        ImageView takePhotoButton = (ImageView) findViewById(R.id.iv_take_cream);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M on, a missing camera permission only triggers a request reported
                // to the activity under CAMERA_PERMISSION_REQUEST_CODE3; the camera is not opened
                // on that tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (getContext().checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ((CommonCollageActivity) context).requestPermissions(
                                new String[]{Manifest.permission.CAMERA},
                                CommonCollageActivity.CAMERA_PERMISSION_REQUEST_CODE3);

                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }


        }});

        cleanButton = (ImageView) findViewById(R.id.iv_clean);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With nothing picked, the tap is ignored, so clearSelection never runs on an
                // empty selection from here.
                if (selectedUris.size() == 0)
                    return;

                clearSelection();
            }
        });
    }

    /**
     * Crops only the most recent URI, at a size picked by how many photos are now selected. For
     * example, a third pick with useSmallSize false crops to 700.
     */
    private void cropSelectedPhoto() {
        List<Uri> cropUris = new ArrayList<Uri>();
        final Uri cropUri = selectedUris.get(selectedUris.size() - 1);
        cropUris.add(cropUri);

        int containerWidth = CollageConfig.containerWidth;
        int containerSize = getContainerSize(containerWidth, selectedUris.size());

        BitmapCropper.crop(context, cropUris,
                containerSize, new BitmapCropper.OnBitmapCropListener() {

                    @Override
                    public void onBitmapCropSuccess(List<Bitmap> bmps) {
                        // The cached style and the manager are dropped before the result is
                        // checked, so even an empty result leaves no stale layout.
                        if (selectedBitmaps != null) {
                            if (templateView != null) {
                                if (templateView.cachedStyle != null) {
                                    templateView.cachedStyle = null;

                                }
                                templateView.cachedSelection = null;

                            }
                            templateManager = null;
                        }

                        // An empty crop result closes the dialog and leaves the pick in place
                        // without a bitmap.
                        if (bmps == null || bmps.size() == 0) {
                            ((FragmentActivityTemplate) (context)).dismissProcessDialog();
                            return;
                        }
                        try {

                            selectedBitmaps.add(bmps.get(0));
                        } catch (Exception e) {
                        }
                        if (selectedBitmaps == null || selectedBitmaps.size() < 1) {
                            Toast.makeText(context, "Image is not exist!", Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                        // The collage is rebuilt only after the new bitmap has been appended, so
                        // its count includes the new photo.
                        refreshCollage();
                        ((FragmentActivityTemplate) (context)).dismissProcessDialog();
                    }

                    @Override
                    public void onBitmapCropStart() {
                        ((FragmentActivityTemplate) (context)).showProcessDialog();

                    }

                    @Override
                    public void onBitmapCriopFaile() {
                        // The photo that cannot be read is unpicked, so the picks stay in step
                        // with the bitmaps.
                        int index = selectedUris.indexOf(cropUri);
                        // A negative index means the URI is no longer among the picks, for example
                        // because the selection was cleared while the crop ran.
                        if (index >= 0) {
                            selectedUris.remove(index);
                            selectedPaths.remove(index);
                            gridFragment.resetSelectImgList(selectedPaths);
                        }
                        ((FragmentActivityTemplate) (context)).dismissProcessDialog();
                    }
                });
    }

    /**
     * With exactly one valid bitmap, its width and height go to the manager; any other count, or a
     * missing or zero-width bitmap, uses the count-only constructor.
     */
    private void refreshCollage() {
        if (selectedBitmaps.size() == 1) {

            if (selectedBitmaps.get(0) != null && selectedBitmaps.get(0).getWidth() > 0) {
                templateManager = new TemplateManager(context, 1,
                        selectedBitmaps.get(0).getWidth(),
                        selectedBitmaps.get(0).getHeight());
            } else {
                templateManager = new TemplateManager(context,
                        selectedBitmaps.size());
            }

        } else {

            templateManager = new TemplateManager(context,
                    selectedBitmaps.size());
        }

        // Template 0 is always applied first; the random button in PhotoTempAdjuestView picks
        // another one from the same manager.
        TemplateRes templateLayout = templateManager.getTemplate(0);

        if (templateLayout != null) {
            // photoCount is set before the style and the bitmaps are handed over.
            templateView.photoCount = selectedBitmaps.size();

            templateView.setCollageStyle(templateLayout,
                    ((CommonCollageActivity) context).containerWidth,
                    ((CommonCollageActivity) context).containerWidth);
            templateView.setBitmapList(selectedBitmaps);
            templateView.setCollageImages(selectedBitmaps, firstCollage);

            templateView.setSelectedIndex(0);
            // Later refreshes pass false to setCollageImages until clearSelection passes true.
            firstCollage = false;
        }
    }

    /**
     * Empties all three lists, recycles the bitmaps and resets the TemplateView to a null style
     * with the empty-text hint. It then reloads the current album without pick marks, disables the
     * header button and restores the trash icon. The adapter, the grid fragment and the header bar
     * are used directly, so it may run only once an album is shown and the header is set.
     */
    private void clearSelection() {

        selectedPaths.clear();
        selectedUris.clear();

        if (selectedBitmaps != null) {
            if (templateView != null) {
                if (templateView.cachedStyle != null) {
                    templateView.cachedStyle = null;

                }
                templateView.cachedSelection = null;

            }
            templateManager = null;
            for (Bitmap bp : selectedBitmaps) {
                if (bp != null && !bp.isRecycled()) {
                    bp.recycle();
                }
            }
            selectedBitmaps.clear();
            templateView.photoCount = 0;
            templateView.setCollageStyle(null,
                    ((CommonCollageActivity) context).containerWidth,
                    ((CommonCollageActivity) context).containerWidth);
            templateView.setBitmapList(selectedBitmaps);
            templateView.setCollageImages(selectedBitmaps, true);
            templateView.refreshView();
            templateView.setEmptyTextShow(true, R.color.collage_empty_text,
                    R.color.collage_empty_text_bg);
            List<ImageMediaItem> items = (List<ImageMediaItem>) adapter
                    .getItem(selectedIndex);

            gridFragment.clearBitmapMemory();
            gridFragment.setContext(context);
            gridFragment.setDisplayData(items, true);
            gridFragment.resetSelectImgList(selectedPaths);

            headerBar.setBtnClickable(false);
            cleanButton.setBackgroundResource(R.drawable.collage_photo_trashcan);
        }
    }


    /**
     * Looks up the crop size in a table by pick count. The larger column applies unless
     * CollageConfig.useSmallSize is set; for example, four picks give 600, or 400 when small.
     * Counts outside 1 to 9 fall through to 612.
     */
    public int getContainerSize(int max, int selectCount) {

        int size = 612;
        boolean h = false;
        if (!CollageConfig.useSmallSize)
            h = true;

        switch (selectCount) {
            case 1:
                if (h)
                    size = 960;
                else
                    size = 800;
                break;
            case 2:
                if (h)
                    size = 800;
                else
                    size = 600;
                break;
            case 3:
                if (h)
                    size = 700;
                else
                    size = 500;
                break;
            case 4:
                if (h)
                    size = 600;
                else
                    size = 400;

                break;
            case 5:
                if (h)
                    size = 520;
                else
                    size = 340;

                break;
            case 6:
                if (h)
                    size = 460;
                else
                    size = 300;

                break;
            case 7:
                if (h)
                    size = 450;
                else
                    size = 300;

                break;
            case 8:
                if (h)
                    size = 430;
                else
                    size = 280;

                break;
            case 9:
                if (h)
                    size = 400;
                else
                    size = 260;

                break;

        }

        return size;
    }


    /**
     * Frees the media cache, the adapter and the grid bitmaps. The fragment itself stays attached;
     * only this view's reference is dropped.
     */
    public void release() {
        MediaCacheManager.release();
        if (adapter != null)
            adapter.dispose();
        adapter = null;
        if (gridFragment != null)
            gridFragment.clearBitmapMemory();
        gridFragment = null;

    }

    /**
     * Removes a pick by position from all three lists and reopens the current album to refresh the
     * marks. It refuses to remove the last remaining pick.
     */
    public void removeSelectedAt(int index) {
        if (selectedPaths.size() == 1)
            return;
        selectedPaths.remove(index);
        selectedUris.remove(index);
        removeBitmap(index);
        showAlbum(selectedIndex);
    }

    /**
     * Works from cameraFile, set by openCamera, rather than from the returned intent. A worker
     * thread broadcasts a media-scan request for the file. After 500 ms it posts a camera scan to
     * the view's thread, so the file can be indexed before the rescan reads the store.
     */
    public void handleCameraResult(int requestCode, int resultCode, Intent data) {

        try {


            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        Uri uri2 = Uri.fromFile(new File(
                                cameraFile.getAbsolutePath()));
                        Intent media_scanner_intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                uri2);
                        getContext().sendBroadcast(media_scanner_intent);


                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                scanImages(SCANTYPE.CAREMA_SCAN);
                            }
                        }, 500);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();



        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * A null bitmap does nothing. Otherwise the bitmap at the index is recycled, replaced with the
     * result of Bitmap.createBitmap, and the collage is rebuilt.
     */
    public void replaceBitmap(int index, Bitmap bitmap) {
        if (bitmap != null) {
            if (selectedBitmaps != null) {
                if (templateView != null) {
                    if (templateView.cachedStyle != null) {
                        templateView.cachedStyle = null;

                    }
                    templateView.cachedSelection = null;

                }
                templateManager = null;
            }

            Bitmap removebp = selectedBitmaps.remove(index);
            if (removebp != null && !removebp.isRecycled()) {
                removebp.recycle();
            }
            selectedBitmaps.add(index, Bitmap.createBitmap(bitmap));
            refreshCollage();

        }
    }

    /**
     * Appends the path and the URI only; the matching bitmap arrives later, when cropSelectedPhoto
     * succeeds.
     */
    public void addSelected(ImageMediaItem item, View view) {
        templateView.setEmptyTextShow(false, -1, -1);
        selectedPaths.add(item.getPath());
        selectedUris.add(item.getUri());
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // Needs mounted external storage. The photo is written to a timestamped IMG file in
        // cameraDir through a file URI in EXTRA_OUTPUT, and the result comes back to the activity
        // under GET_IMAGE_VIA_CAMERA.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                // Launch camera to take a photo
                File PHOTO_DIR = new File(cameraDir);
                if (!PHOTO_DIR.exists()) {
                    PHOTO_DIR.mkdirs();
                }

                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                photoFileName = "IMG" + System.currentTimeMillis() + ".jpg";
                // 保存拍摄照片的路径,设置在sd卡上
                cameraFile = new File(PHOTO_DIR, photoFileName);
                photoUri = Uri.fromFile(cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                ((CommonCollageActivity) context)
                        .startActivityForResult(intent,
                                CommonCollageActivity.GET_IMAGE_VIA_CAMERA);
            } catch (ActivityNotFoundException e) {
                // Shown when no app can handle the capture intent.
                Toast.makeText(context, "no file",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "no SdCard",
                    Toast.LENGTH_LONG).show();
        }
    }

    public int getCountSelectPic() {
        return selectedPaths.size();
    }

    public TemplateManager getTemplateManager() {
        return templateManager;
    }

    public void setHeaderBarForClickState(BottomToolsHeader headerBar) {
        this.headerBar = headerBar;
    }

    /**
     * Swaps positions in the path and URI lists only. An invalid index makes Collections.swap
     * throw before it changes that list, and the exception is swallowed.
     */
    public void setSwapSelectIndex(int selectIndex, int swapIndex) {

        try {
            Collections.swap(selectedPaths, selectIndex, swapIndex);
            Collections.swap(selectedUris, selectIndex, swapIndex);

        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }
    }
}
