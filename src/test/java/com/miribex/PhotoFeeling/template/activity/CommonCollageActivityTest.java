/*
 * Runs the collage screen from start to finish under Robolectric with native graphics. A test
 * media store lists solid-colour photos, and start() builds the activity and waits until its photo
 * grid shows them. startWithPicked() then taps each photo in grid order and waits until the
 * collage holds it. The tests go on to drive tabs, panels, cells and dividers, and read the
 * collage back through output() or the saved result bitmap. Every step that adds or removes photos
 * is followed by waitForPhotos or a main-looper idle before anything is read.
 */
package com.miribex.PhotoFeeling.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.ShareActivity;
import com.miribex.PhotoFeeling.activity.SysConfig;
import com.miribex.PhotoFeeling.activity.main.StickerFragment;
import com.miribex.PhotoFeeling.collage.StartToEndView;
import com.miribex.PhotoFeeling.collage.TemplateView;
import com.miribex.PhotoFeeling.filterbar.SquareUILidowFilterView;
import com.miribex.PhotoFeeling.resource.manager.StickerManager;
import com.miribex.PhotoFeeling.resource.manager.stickermanager.StickerGroupManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.aurona.lib.holder.BitmapHolder;
import org.aurona.lib.service.TestMediaStore;
import org.aurona.lib.sticker.core.StickerItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonCollageActivityTest {
    /**
     * Kept so cameraShot can recreate the activity in the middle of a test.
     */
    private ActivityController<CommonCollageActivity> controller;
    private CommonCollageActivity activity;
    private TemplateView templateView;

    /** Taps the collage tab at index (photo, layout, adjust, background, ratio, filter, stickers, text). */
    private void tapTab(int index) {
        // The tabs are the children of the bottom bar's first child; idling afterwards runs
        // anything the tab posted.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottomImageLayout)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the collage screen and waits for the photo grid to show count photos. */
    private GridView start(final int count) throws Exception {
        // Builds and resumes the activity, then idles until the container holds the grid and the
        // grid has exactly count children, so count must equal the number of listed photos.
        controller = Robolectric.buildActivity(CommonCollageActivity.class).setup();
        activity = controller.get();
        templateView = (TemplateView) activity.findViewById(R.id.templateView);
        final ViewGroup grid = (ViewGroup) activity.findViewById(R.id.container);
        TestMediaStore.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() > 0 && ((ViewGroup) grid.getChildAt(0)).getChildCount() == count;
            }
        });
        return (GridView) grid.getChildAt(0);
    }

    /** Lists one photo of each colour, starts the collage screen and picks the photos in order. */
    private GridView startWithPicked(int... colors) throws Exception {
        // Registers the test store as the media provider before the activity starts, so the grid
        // lists these photos.
        TestMediaStore store = TestMediaStore.register();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        for (int i = 0; i < colors.length; i++) {
            // The third argument grows with i (100, 200, ...), and the grid lists the largest
            // first, so colors[0] ends up last in the grid and is picked last.
            store.addImage(dir, "Camera", 100 * (i + 1), colors[i]);
        }
        GridView photos = start(colors.length);
        for (int i = 0; i < colors.length; i++) {
            photos.performItemClick(photos.getChildAt(i), i, i);
            // Waits after each tap so the photos join the collage one at a time, in grid order.
            waitForPhotos(i + 1);
        }
        return photos;
    }

    /** Waits for the collage to hold count photos; crops and scans finish on other threads. */
    private void waitForPhotos(int count) throws Exception {
        // Runs up to 300 rounds of a 10 ms sleep for other threads plus 50 ms of main-looper time;
        // the assert after the loop reports the count if it never matched.
        for (int i = 0; i < 300 && templateView.photoCount != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(count, templateView.photoCount);
    }

    private Bitmap output() {
        final Bitmap[] out = new Bitmap[1];
        // Renders at 300 pixels, so all probe points are on a 300 grid; for example, (150, 50) is
        // the middle of the top strip of three.
        templateView.getOutputBitmap(300, new TemplateView.OnOutputBitmapListener() {
            @Override
            public void onOutputBitmap(Bitmap bitmap) {
                out[0] = bitmap;
            }
        });
        return out[0];
    }

    /** JPEG photos: each channel within a few steps. */
    private static void assertColor(int expected, int actual) {
        // Checks the blue, green and red bytes (shifts 0, 8 and 16) and skips alpha; each must
        // differ by less than 8, and the message shows the actual colour in hex.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 8);
        }
    }

    private View cell(int index) {
        return ((ViewGroup) templateView.findViewById(R.id.imgvwlayout)).getChildAt(index);
    }

    @Test
    public void threePickedPhotosMakeACollageToReshapeDecorateAndShare() throws Exception {
        startWithPicked(Color.RED, Color.GREEN, Color.BLUE);
        // newest first, in three strips
        Bitmap out = output();
        // Grid order picks blue first, so blue takes the top strip (y 50), green the middle (150)
        // and red the bottom (250).
        assertColor(Color.BLUE, out.getPixel(150, 50));
        assertColor(Color.GREEN, out.getPixel(150, 150));
        assertColor(Color.RED, out.getPixel(150, 250));

        // OK closes the photo panel, leaving the bottom tool container empty before the cells are
        // tapped.
        activity.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bottomtools_contain)).getChildCount());
        long t0 = SystemClock.uptimeMillis();
        // A tap at (20, 20) on cell 2 opens the cell's popup of actions.
        cell(2).dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        cell(2).dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup actions = (ViewGroup) popup.getContentView();
        actions.getChildAt(0).performClick();
        // The first popup action must leave all three photos in the collage.
        assertEquals(3, templateView.photoBitmaps.size());
        // Tab 4 is ratio: its eighth button makes the view's height 9/16 of its width, and the
        // first button is then chosen before the next step.
        tapTab(4);
        ViewGroup ratios = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sub_toolbar_container)).getChildAt(0);
        ratios.getChildAt(7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(templateView.getWidth() * 9 / 16, templateView.getHeight());
        ratios.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Tab 1 lists eight templates; the second puts blue at the left (x 50) and red at the
        // right (x 250) on the middle row.
        tapTab(1);
        ViewGroup templates = (ViewGroup) activity.findViewById(R.id.recyleView);
        assertEquals(8, templates.getChildCount());
        templates.getChildAt(1).findViewById(R.id.iv_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        out = output();
        assertColor(Color.BLUE, out.getPixel(50, 150));
        assertColor(Color.RED, out.getPixel(250, 150));

        // Tab 2 opens the adjust panel; spacing is chosen, and moving the slider to 60 must widen
        // the gap between cell 0's right and cell 1's left by more than 10 pixels.
        tapTab(2);
        activity.findViewById(R.id.v_spacing).performClick();
        int gap = cell(1).getLeft() - cell(0).getRight();
        SeekBar spacing = (SeekBar) activity.findViewById(R.id.blurSeekBar);
        shadowOf(spacing).getOnSeekBarChangeListener().onStartTrackingTouch(spacing);
        spacing.setProgress(60);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cell(1).getLeft() - cell(0).getRight() > gap + 10);

        // Takes the first divider among the collage view's children; the drag below throws if none
        // is found.
        StartToEndView divider = null;
        for (int i = 0; i < templateView.getChildCount(); i++) {
            if (templateView.getChildAt(i) instanceof StartToEndView) {
                divider = (StartToEndView) templateView.getChildAt(i);
                break;
            }
        }
        int width0 = cell(0).getWidth();
        long t = SystemClock.uptimeMillis();
        // A drag of 30 pixels to the right must widen cell 0 by at least 25, leaving room for
        // rounding.
        divider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        divider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 130, 100, 0));
        divider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 130, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cell(0).getWidth() - width0 >= 25);

        // Tab 7 is text; the panel's first child holds the edit field at index 0 and a button row
        // at index 1, whose second button adds the text as a sticker.
        tapTab(7);
        EditText text = (EditText) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.instaTextView3)).getChildAt(0)).getChildAt(0);
        text.setText("Hello");
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.instaTextView3)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        assertEquals(1, templateView.getStickerCount());

        // Share starts the share activity and leaves the result bitmap in BitmapHolder. Its height
        // is the "middle" quality side and its width follows the view's shape; for a side of 1200
        // and a 600 by 400 view, the width would be 1800.
        activity.findViewById(R.id.vShare).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        int side = SysConfig.getImageQuality("middle");
        assertEquals(side * templateView.getWidth() / templateView.getHeight(), BitmapHolder.result.getWidth());
        assertEquals(side, BitmapHolder.result.getHeight());
    }

    @Test
    public void theSavedCollageHoldsTheTextsWithoutTheSelectedOnesFrameAndHandle() throws Exception {
        // One black photo gives a dark base, so only drawn text, frames or handles read bright in
        // the saved picture.
        startWithPicked(Color.BLACK);
        View layer = templateView.getSfcView_faces();
        for (String word : new String[] {"One", "Two"}) {
            tapTab(7);
            ViewGroup panel = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.instaTextView3)).getChildAt(0);
            ((EditText) panel.getChildAt(0)).setText(word);
            ((ViewGroup) panel.getChildAt(1)).getChildAt(1).performClick();
            // Only the first text is dragged 80 pixels up from the layer's centre; the second
            // stays selected after it is added.
            if (word.equals("One")) {
                // drag the first text up, out from under the next one
                int x = layer.getWidth() / 2;
                int y = layer.getHeight() / 2;
                long t = SystemClock.uptimeMillis();
                layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 80, 0));
                layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y - 80, 0));
            }
        }

        activity.findViewById(R.id.vShare).performClick();
        Bitmap saved = BitmapHolder.result;
        // Maps sticker-layer coordinates to saved pixels; the same width-based factor is applied
        // to both axes.
        float scale = saved.getWidth() * 1f / layer.getWidth();
        List<StickerItem> texts = templateView.getSfcView_faces().getStickers();
        assertEquals(2, texts.size());
        for (StickerItem text : texts) {
            // Per the loops, c[0] and c[2] bound x and c[1] and c[5] bound y; the box is scanned
            // for any pure white pixel of that text.
            float[] c = text.getCorners();
            boolean white = false;
            for (int x = (int) (c[0] * scale); x < c[2] * scale; x++) {
                for (int y = (int) (c[1] * scale); y < c[5] * scale; y++) {
                    white |= saved.getPixel(x, y) == Color.WHITE;
                }
            }
            assertTrue(white);
        }
        // the second text is selected: no white frame along its top edge, no blue handle at its corner
        float[] c = texts.get(1).getCorners();
        // The red channel under 60 at the top edge's middle rules out a white frame, and the blue
        // channel under 60 at the corner c[4], c[5] rules out a blue handle.
        assertTrue(Color.red(saved.getPixel((int) ((c[0] + c[2]) / 2 * scale), (int) (c[1] * scale))) < 60);
        assertTrue(Color.blue(saved.getPixel((int) (c[4] * scale), (int) (c[5] * scale))) < 60);
    }

    @Test
    public void aCameraShotJoinsTheCollage() throws Exception {
        cameraShot(false);
    }

    @Test
    public void aCameraShotTakenWhileTheScreenWasRecreatedJoinsTheCollage() throws Exception {
        cameraShot(true);
    }

    /**
     * Registers ScanningMediaStore under the media authority so the scanner call returns a content
     * uri. It lists one red photo, presses the camera button and, if asked, recreates the activity
     * before the camera result arrives.
     */
    private void cameraShot(boolean recreated) throws Exception {
        TestMediaStore store = Robolectric.setupContentProvider(ScanningMediaStore.class, MediaStore.AUTHORITY);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        store.addImage(dir, "Camera", 100, Color.RED);
        // The grid starts with only the red photo.
        start(1);
        // Camera permission and mounted storage are set before the button is pressed, so the
        // capture intent is started and can be checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.iv_take_cream).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        if (recreated) {
            // The fields are read again because the recreated activity has its own views.
            controller.recreate();
            activity = controller.get();
            templateView = (TemplateView) activity.findViewById(R.id.templateView);
        }
        // the camera app saves the shot and the media scanner lists it
        store.addImage(dir, "Camera", 400, Color.BLUE);
        // The result carries an empty intent, so the new photo must be found through the store,
        // where the blue shot was just added with the larger value.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // The collage must hold exactly one photo, the blue shot, so the centre pixel (150, 150)
        // is blue.
        waitForPhotos(1);
        assertColor(Color.BLUE, output().getPixel(150, 150));
    }

    @Test
    public void theStickerTabPutsThePickedStickerOnTheCollage() throws Exception {
        TestMediaStore store = TestMediaStore.register();
        store.addImage(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Camera", 100, Color.RED);
        start(1);
        // Tab 6 shows the sticker fragment inside fragment_layout.
        tapTab(6);
        StickerFragment stickers = (StickerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        List<StickerManager.WBResSelect> picks = new ArrayList<StickerManager.WBResSelect>();
        // The first sticker from the group list is chosen and confirmed through the fragment's own
        // callbacks, which must add one sticker to the collage.
        picks.add(StickerGroupManager.newInstance(activity).getResWBResSelect(0));
        stickers.onStickerItemChoose(picks);
        stickers.onStickerYesChoose();
        assertEquals(1, templateView.getStickerCount());
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() throws Exception {
        startWithPicked(Color.RED);
        // The first back press closes the open photo panel. The second shows a confirm dialog
        // while the activity keeps running, and only the confirm button finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bottomtools_contain)).getChildCount());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && !activity.isFinishing());
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBackgroundColourShowsBetweenTheCells() throws Exception {
        // Two red photos are stacked; tab 3 is background and iv_mid opens the colour bar, whose
        // swatch is clicked and its colour read.
        startWithPicked(Color.RED, Color.RED);
        tapTab(3);
        activity.findViewById(R.id.iv_mid).performClick();
        View swatch = findSwatch((ViewGroup) activity.findViewById(R.id.bottomtools_contain));
        swatch.performClick();
        int colour = ((android.graphics.drawable.ColorDrawable) swatch.getBackground()).getColor();
        Bitmap out = output();
        // Takes the middle of the gap in view coordinates and scales it to the output; for
        // example, cells meeting at 148 and 152 on a 300-high view, with a 300-high output, give y
        // 150.
        int gapY = (cell(0).getBottom() + cell(1).getTop()) / 2 * out.getHeight() / templateView.getHeight();
        assertEquals(colour, out.getPixel(out.getWidth() / 2, gapY));
    }

    @Test
    public void filterBarAppliesAPickAndClosesOnOk() throws Exception {
        // OK first closes the photo panel so the filter tab opens in an empty tool container.
        startWithPicked(Color.RED);
        activity.findViewById(R.id.btn_ok).performClick();
        tapTab(5);
        ViewGroup tools = (ViewGroup) activity.findViewById(R.id.bottomtools_contain);
        assertTrue(tools.getChildAt(0) instanceof SquareUILidowFilterView);
        android.widget.AdapterView strip = (android.widget.AdapterView) tools.findViewById(R.id.horizontalListView2);
        // Applying filter item 1 replaces the photo on another thread, so the photo count and
        // another 200 ms of looper time are awaited before the colour is read.
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        waitForPhotos(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The red photo must still read red within tolerance after the filter.
        assertColor(Color.RED, output().getPixel(150, 150));
        tools.findViewById(R.id.btn_ok).performClick();
        assertEquals(0, tools.getChildCount());
    }

    @Test
    public void tappingAPickedPhotoDropsItAndTheTrashEmptiesTheCollage() throws Exception {
        // The grid's first item is the blue photo, picked first; tapping it again drops it,
        // leaving red in the only shown cell and hiding cell 1.
        GridView photos = startWithPicked(Color.RED, Color.BLUE);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, templateView.photoBitmaps.size());
        assertColor(Color.RED, output().getPixel(150, 150));
        assertEquals(View.INVISIBLE, cell(1).getVisibility());

        // The trash clears every photo: the count becomes 0, cell 0 is hidden and the
        // empty-collage text shows.
        activity.findViewById(R.id.iv_clean).performClick();
        assertEquals(0, templateView.photoCount);
        assertEquals(View.INVISIBLE, cell(0).getVisibility());
        assertEquals(View.VISIBLE, templateView.findViewById(R.id.collage_empty_text).getVisibility());
    }

    @Test
    public void aPhotoThatCannotBeReadDoesNotStopTheLastPickBeingDropped() throws Exception {
        // Three photos are listed with values 100, 200 and 300, so the grid order is blue, green,
        // red.
        TestMediaStore store = TestMediaStore.register();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        store.addImage(dir, "Camera", 100, Color.RED);
        Uri unreadable = store.addImage(dir, "Camera", 200, Color.GREEN);
        store.addImage(dir, "Camera", 300, Color.BLUE);
        // The green photo's uri yields a three-byte stream in place of its image, so it cannot be
        // decoded.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(unreadable,
                new Supplier<InputStream>() {
                    @Override
                    public InputStream get() {
                        return new ByteArrayInputStream(new byte[] {1, 2, 3});
                    }
                });
        // Picking blue gives one photo, green fails and leaves one, and red brings the total to
        // two.
        GridView photos = start(3);
        for (int i = 0; i < 3; i++) {
            photos.performItemClick(photos.getChildAt(i), i, i);
            waitForPhotos(i < 2 ? 1 : 2);
        }
        // the grid lists the newest first: the red photo, picked last, is dropped again
        photos.performItemClick(photos.getChildAt(2), 2, 2);
        // Red at grid index 2 is dropped, leaving blue alone in the centre.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, templateView.photoBitmaps.size());
        assertColor(Color.BLUE, output().getPixel(150, 150));
    }

    /**
     * Searches depth first for the colour bar and returns the third child of its first child. A
     * subtree that holds a hit is searched twice, once to test it and once to return the result.
     * Returns null if the bar is absent.
     */
    private static View findSwatch(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof com.miribex.PhotoFeeling.widget.blurandpic.colorbg.PaintColorBarView) {
                return ((ViewGroup) ((ViewGroup) child).getChildAt(0)).getChildAt(2);
            }
            if (child instanceof ViewGroup && findSwatch((ViewGroup) child) != null) {
                return findSwatch((ViewGroup) child);
            }
        }
        return null;
    }

    /** The gallery with the media scanner's call, which gives the camera's file a content uri. */
    public static class ScanningMediaStore extends TestMediaStore {
        /**
         * Answers every method with the same bundle, ignoring method, arg and extras: under the
         * key "uri" it puts the external images uri with the path segment 0 appended.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable("uri", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("0").build());
            return out;
        }
    }
}
