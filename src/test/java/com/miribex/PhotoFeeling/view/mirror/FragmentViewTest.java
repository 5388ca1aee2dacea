/*
 * Checks that a FragmentView given its photos and the m1_1 mirror template before it is measured
 * still lays the template out once attached, and renders it at a requested size. The template
 * comes from the asset folder named by the PuzzleRes for m1_1, is parsed from its PuzzleInfo.xml,
 * and is then given that folder and FileLocation.ASSERT so its later asset loads resolve there.
 * setPhotos needs one bitmap and one Uri for each photo slot in the template.
 */
package com.miribex.PhotoFeeling.view.mirror;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.miribex.PhotoFeeling.resource.manager.FragmentPuzzleManager;
import com.miribex.PhotoFeeling.resource.res.PuzzleRes;

import org.aurona.lib.io.FileLocation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentViewTest {

    @Test
    public void mirrorTemplateSetBeforeLayoutIsLaidOutAndRendered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentView view = new FragmentView(activity, null);
        // The view is 300x300 and the render below asks for 600, so the render is at double the
        // view size.
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));

        // Red left half, blue right half.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(50, 0, 100, 100, paint);

        // As MirrorActivity does it: m1_1 read from its asset folder, set before the view is measured.
        PuzzleRes res = (PuzzleRes) new FragmentPuzzleManager(activity).getRes("m1_1");
        // The file name is appended straight to the folder path, so getPuzzlePath is relied on to
        // end with a separator.
        PuzzleLayout puzzle = PuzzleInfoParser.parse(activity.getAssets().open(res.getPuzzlePath() + "PuzzleInfo.xml"));
        puzzle.setPuzzlePath(res.getPuzzlePath());
        puzzle.setFileLocation(FileLocation.ASSERT);
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        List<Uri> uris = new ArrayList<Uri>();
        // Every slot gets the same bitmap and a null Uri, so both lists match the slot count.
        for (int i = 0; i < puzzle.getPhotos().size(); i++) {
            bitmaps.add(photo);
            uris.add(null);
        }
        view.setPhotos(bitmaps, uris, false);
        view.setPuzzle(puzzle);
        // Idling 100 ms lets the deferred layout of the template run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Each half shows the middle of the photo; the right half mirrored: red blue | blue red.
        Bitmap result = view.renderPuzzle(600);
        assertEquals(600, result.getWidth());
        assertEquals(600, result.getHeight());
        assertEquals(Color.RED, result.getPixel(75, 300));
        assertEquals(Color.BLUE, result.getPixel(225, 300));
        assertEquals(Color.BLUE, result.getPixel(375, 300));
        assertEquals(Color.RED, result.getPixel(525, 300));
    }
}
