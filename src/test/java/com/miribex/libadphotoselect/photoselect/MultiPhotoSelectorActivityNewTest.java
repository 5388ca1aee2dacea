/*
 * Drives the photo picker end to end against TestMediaStore: three images in two albums, the album
 * list, opening the first album's grid, and picking one photo into the choose bar. List and grid
 * contents arrive after asynchronous work, so each step waits with idleUntil until the view it
 * reads has children before asserting.
 */
package com.miribex.libadphotoselect.photoselect;

import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.miribex.libadphotoselect.R;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.aurona.lib.service.TestMediaStore;
import org.aurona.lib.view.PhotoChooseBarView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MultiPhotoSelectorActivityNewTest {

    @Test
    public void albumThenPhotosGoToTheChooseBar() throws Exception {
        TestMediaStore store = TestMediaStore.register();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        store.addImage(dir, "Camera", 100, Color.RED);
        // Date 200 makes this the newest Camera image; the click on grid position 0 must pick this
        // one.
        android.net.Uri newest = store.addImage(dir, "Camera", 200, Color.BLUE);
        store.addImage(dir, "Download", 50, Color.GREEN);
        final MultiPhotoSelectorActivityNew activity =
                Robolectric.buildActivity(MultiPhotoSelectorActivityNew.class).setup().get();
        final ListView albums = (ListView) activity.findViewById(R.id.listView1);
        TestMediaStore.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return albums.getChildCount() > 0;
            }
        });
        // Camera and Download give two album rows.
        assertEquals(2, albums.getChildCount());

        // Row 0 has to be the Camera album, as the title and grid checks that follow require.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        final ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
        TestMediaStore.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return container.getChildCount() > 0;
            }
        });
        ViewGroup layout = (ViewGroup) container.getChildAt(0);
        // The grid is taken to be the last child of the first view the activity put into the
        // container.
        GridView grid = (GridView) layout.getChildAt(layout.getChildCount() - 1);
        // Only the two Camera images appear; the Download image must not.
        assertEquals(2, grid.getChildCount());
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.tx_title)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        PhotoChooseBarView bar = (PhotoChooseBarView) activity.findViewById(R.id.photoChooseBarView1);
        assertEquals(Arrays.asList(newest), bar.getChoosedUris());
        // One photo chosen, against a limit the bar shows as 9.
        assertEquals("1/9", ((TextView) activity.findViewById(R.id.tx_middle)).getText().toString());
    }
}
