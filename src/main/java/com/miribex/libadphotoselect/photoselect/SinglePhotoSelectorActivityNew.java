/*
 * Lets the user pick one photo from a media-store scan or take one with the camera app. onCreate
 * builds the screen and starts a scan. On finish, the scan fills the album list and shows the
 * first album in a PhotoGridFragmentNew. A grid tap reaches photoItemSelected, which checks that
 * the file still exists before calling pictureSelected. The camera path writes to cameraFile,
 * which survives recreation through the saved state, and onActivityResult reports the result.
 * Subclasses supply the four result callbacks.
 */
package com.miribex.libadphotoselect.photoselect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miribex.libadphotoselect.R;

import java.io.File;
import java.util.List;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.service.ImageMediaItem;
import org.aurona.lib.service.MediaCacheManager;
import org.aurona.lib.service.MediaStoreScanService;
import org.aurona.lib.service.OnScanFinishListener;
import org.aurona.lib.service.ScanConfig;
import org.aurona.lib.service.ScanResult;
import org.aurona.lib.view.AlbumListAdapter;

/**
 * Picks one photo: the newest album's photos in a grid, the album list behind the title, and a
 * camera button. A pick goes to pictureSelected, which by default hands it to onSelectPictureFinish.
 */
public abstract class SinglePhotoSelectorActivityNew extends FragmentActivityTemplate
        implements PhotoGridFragmentNew.PhotoSelectionListener {
    private static final int REQUEST_CAMERA = 65285;
    private static final String KEY_CAMERA_FILE = "camera_file_path";

    private ListView listView;
    private TextView titleText;
    private View dirListHideIcon;
    private AlbumListAdapter adapter;
    private PhotoGridFragmentNew gridFragment;
    /**
     * Chosen before the camera starts and saved in onSaveInstanceState, because this activity may
     * be recreated while the camera app runs.
     */
    private File cameraFile;

    public abstract void onCameraTakePictureException(String message);

    public abstract void onCameraTakePictureFinish(Uri uri);

    public abstract void onSelectPictureException(String message);

    public abstract void onSelectPictureFinish(Uri uri);

    /**
     * Subclasses may override this to handle a pick before, or instead of, onSelectPictureFinish.
     */
    public void pictureSelected(Uri uri) {
        onSelectPictureFinish(uri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(KEY_CAMERA_FILE));
        }
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_single_photo_selector);
        // Paired with MediaCacheManager.release in onDestroy.
        MediaCacheManager.init();
        listView = (ListView) findViewById(R.id.listView1);
        titleText = (TextView) findViewById(R.id.tx_title);
        dirListHideIcon = findViewById(R.id.iv_dir_hide);
        findViewById(R.id.back_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_take_cream).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        findViewById(R.id.ll_select_alb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album list toggles only after a scan has produced albums.
                if (adapter != null) {
                    listView.setVisibility(listView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlbum(position);
            }
        });

        MediaStoreScanService.init(this, new ScanConfig());
        MediaStoreScanService scanService = MediaStoreScanService.getInstance();
        scanService.setOnScanFinishListener(new OnScanFinishListener() {
            @Override
            public void onScanFinish(ScanResult result) {
                // The service is shut down once its result is in, before the UI uses it.
                MediaStoreScanService.shutdown();
                showScanResult(result);
            }
        });
        scanService.startScan();
    }

    public void setDirListHideIconVisible(boolean visible) {
        dirListHideIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showScanResult(ScanResult result) {
        // The scan can finish after the user has left.
        if (isFinishing()) {
            return;
        }
        if (result == null || result.getItemGroups().isEmpty()) {
            // With no albums the adapter stays null, so the album button does nothing.
            findViewById(R.id.tv_no_pictures).setVisibility(View.VISIBLE);
            return;
        }
        adapter = new AlbumListAdapter(this);
        adapter.setListView(listView);
        adapter.setData(result, result.getItemGroups());
        listView.setAdapter(adapter);
        showAlbum(0);
    }

    private void showAlbum(int position) {
        List<ImageMediaItem> items = (List<ImageMediaItem>) adapter.getItem(position);
        if (gridFragment == null) {
            // Three columns, ad type 1 so no ad sits above the grid, 2-pixel spacing, and one pick
            // per showing.
            gridFragment = PhotoGridFragmentNew.newInstance(3, 1, 2);
            gridFragment.setSingleSelector(true);
            gridFragment.setContext(this);
            gridFragment.setOnPhotoItemSelected(this);
            // No reload, because the grid is not built yet and reads the list when it is.
            gridFragment.setDisplayData(items, false);
            getSupportFragmentManager().beginTransaction().add(R.id.container, gridFragment)
                    .commitAllowingStateLoss();
        } else {
            // Frees the old album's thumbnails before the new list is shown.
            gridFragment.clearBitmapMemory();
            gridFragment.setDisplayData(items, true);
        }
        titleText.setText(adapter.getAlbumName(position));
        listView.setVisibility(View.GONE);
    }

    @Override
    public void photoItemSelected(ImageMediaItem item, View view) {
        // The file may have been deleted since the scan.
        if (new File(item.getPath()).exists()) {
            pictureSelected(item.getUri());
        } else {
            // Re-arms the grid so the user can pick another photo.
            gridFragment.resetPicked();
            onSelectPictureException(getString(R.string.photo_selector_missing));
        }
    }

    private void takePicture() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        // The file name comes from the current time.
        cameraFile = new File(dir, "IMG" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            // Reached, for example, when no app handles the capture intent.
            onCameraTakePictureException(getString(R.string.photo_selector_no_camera));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests and cancelled captures are ignored.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
            return;
        }
        // File.length is 0 for a missing file, so this also covers a camera app that wrote
        // nothing.
        if (cameraFile != null && cameraFile.length() > 0) {
            Uri uri = Uri.fromFile(cameraFile);
            // Asks the media scanner to index the new photo.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            onCameraTakePictureFinish(uri);
        } else {
            onCameraTakePictureException(getString(R.string.photo_selector_no_photo));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        if (gridFragment != null) {
            // Fragment and adapter are disposed before the shared cache is released.
            gridFragment.dispose();
        }
        if (adapter != null) {
            adapter.dispose();
        }
        MediaCacheManager.release();
        super.onDestroy();
    }
}
