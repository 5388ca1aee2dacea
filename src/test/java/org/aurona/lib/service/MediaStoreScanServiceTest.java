/*
 * Runs MediaStoreScanService over TestMediaStore and checks the ScanResult: images grouped by
 * album, newest first within a group, each with its uri and file path, and the finish callback
 * delivered on the main thread. scan records the result, the calling thread and a finished flag in
 * fields, then drives the main looper until the flag is set.
 */
package org.aurona.lib.service;

import android.app.Application;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreScanServiceTest {
    private ScanResult result;
    private boolean finished;
    private Thread callbackThread;

    private void scan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreScanService.init(app, new ScanConfig());
        // The listener is registered before startScan, so a finish reported during the scan cannot
        // be missed.
        MediaStoreScanService.getInstance().setOnScanFinishListener(new OnScanFinishListener() {
            @Override
            public void onScanFinish(ScanResult scanResult) {
                result = scanResult;
                // Recorded so the test can check which thread delivered the result.
                callbackThread = Thread.currentThread();
                finished = true;
            }
        });
        MediaStoreScanService.getInstance().startScan();
        TestMediaStore.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished;
            }
        });
    }

    @Test
    public void groupsImagesByAlbumNewestFirstOnTheMainThread() throws Exception {
        TestMediaStore store = TestMediaStore.register();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Uri oldCamera = store.addImage(dir, "Camera", 100, Color.RED);
        Uri download = store.addImage(dir, "Download", 200, Color.GREEN);
        // Added last but dated 300, this image must come before the Camera image dated 100, which
        // shows the order follows date_added and not insertion.
        Uri newCamera = store.addImage(dir, "Camera", 300, Color.BLUE);

        scan();

        assertSame(Looper.getMainLooper().getThread(), callbackThread);
        List<List<ImageMediaItem>> groups = result.getItemGroups();
        assertEquals(2, groups.size());
        assertEquals("Camera", result.getGroupName(0));
        assertEquals(newCamera, groups.get(0).get(0).getUri());
        assertEquals(oldCamera, groups.get(0).get(1).getUri());
        // The path is the file addImage wrote under dir, album and the date.
        assertEquals(new File(dir, "Camera/IMG300.jpg").getAbsolutePath(), groups.get(0).get(0).getPath());
        assertEquals("Download", result.getGroupName(1));
        assertEquals(download, groups.get(1).get(0).getUri());
    }
}
