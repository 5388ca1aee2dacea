/*
 * Drives MainActivity under Robolectric with native graphics through every editor tab, checking
 * the shown picture's size, pixels and undo icon after each accept, cancel, undo, redo or reset.
 * openEditor runs before each test: it writes a 120x80 red/blue PNG to the cache dir, starts the
 * activity on its uri, then calls settle, which pumps the main looper until the progress dialog is
 * gone. The helpers share one model of the screen. tab clicks a bottom-bar button by position,
 * tool reads the fragment in fragment_layout, and shown reads imgMain's BitmapDrawable.
 * assertNewStep and assertStep combine these to check that a tool's result became a new step.
 */
package com.miribex.PhotoFeeling.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.ShareActivity;
import com.miribex.PhotoFeeling.view.GradientFilterView;
import com.miribex.PhotoFeeling.view.LightLeakView;
import com.miribex.PhotoFeeling.view.StickerView;

import org.aurona.lib.holder.BitmapHolder;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.sticker.drawonview.StickerCanvasView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Each editor job through MainActivity, opened with a photo file as PhotoSelectorActivity opens it:
 * left half red, right half blue, 120x80. Tools that render with OpenGL are checked up to the GL
 * stand-in's hand-back (a new bitmap).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Kept so the blur test can drive the lifecycle. Tests that start a second activity from the
     * cache still leave this pointing at the first one.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Tests that start their own activity replace this, so from then on every helper reads that
     * activity's views.
     */
    private MainActivity activity;

    @Before
    public void openEditor() throws Exception {
        // Static holders live past one test, so they are cleared to keep an earlier test's picture
        // out of this one.
        BitmapHolder.input = null;
        BitmapHolder.result = null;
        // Columns 0 to 59 are red and 60 to 119 are blue. The isRed and isBlue checks at x=10 and
        // x=110 rely on this split.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 60, 80, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(60, 0, 120, 80, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG at quality 100 is lossless, so the halves decode back as pure red and pure blue.
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A file: uri string with come_type "single". The share test later expects come_type to
        // reach ShareActivity unchanged.
        intent.putExtra("uri", Uri.fromFile(file).toString());
        intent.putExtra("come_type", "single");
        // setup() runs create, start, resume and makes the activity visible before the first
        // settle.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        settle();
    }

    // the app decodes and filters on worker threads that post back to the main thread, behind its
    // process dialog
    private void settle() throws InterruptedException {
        // Each round sleeps 15 ms of real time so worker threads can run, then advances the main
        // looper clock by 100 ms to deliver what they posted. It never returns before round 40
        // (about 600 ms real), which covers the gap before a worker shows its dialog. It gives up
        // silently after 400 rounds (about 6 s), so a stuck dialog surfaces as a later assertion
        // failure rather than here.
        for (int i = 0; i < 400; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog latest = ShadowDialog.getLatestDialog();
            // Done once the newest dialog is anything but a showing ProgressDialog, including when
            // no dialog exists.
            if (i >= 40 && !(latest instanceof ProgressDialog && latest.isShowing())) {
                return;
            }
        }
    }

    private Bitmap shown() {
        Drawable d = ((ImageView) activity.findViewById(R.id.imgMain)).getDrawable();
        // Null when imgMain has no drawable. Otherwise the cast requires the drawable to be a
        // BitmapDrawable.
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    private void tab(int position) throws InterruptedException {
        // The layout's first child is the row of tab buttons, so position is the button's index in
        // that row. Going by the tool types the tests assert: 0 square, 1 filter-style popup, 2
        // edit bar, 3 adjust, 4 splash, 5 blur, 6 mirror, 7 stickers, 8 text bar, 9 overlay bar,
        // 10 flare, 11 text.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottomImageLayout)).getChildAt(0);
        row.getChildAt(position).performClick();
        settle();
    }

    private Fragment tool() {
        // Null when no tool is open. Tests use this to confirm that an accept or cancel closed the
        // tool.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    private void click(Fragment fragment, int id) throws InterruptedException {
        // Throws if the fragment has no view or lacks the id. The settle afterwards lets accept
        // work on worker threads finish.
        fragment.getView().findViewById(id).performClick();
        settle();
    }


    private Fragment filterStyle(int position) throws InterruptedException {
        tab(1);
        // Tab 1 opens a popup instead of a fragment, so the popup is taken from the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.ly_filter_style);
        // The adapter builds a fresh item view that is not on screen. This works only because the
        // adapter attaches the click listener inside getView.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.item).performClick();
        settle();
        return tool();
    }

    private void pick(Fragment fragment, int listId, int position) throws InterruptedException {
        AdapterView<?> list = (AdapterView<?>) fragment.getView().findViewById(listId);
        // The listener is called directly with a null view and id 0, so it must act on the
        // position alone.
        list.getOnItemClickListener().onItemClick(list, null, position, 0);
        settle();
    }

    // a tool whose accept gives back a new picture of the photo's size, shown as the next step
    private void assertNewStep(Bitmap before) {
        assertNull(tool());
        // assertNotSame compares object identity. A tool that drew into the old bitmap in place
        // would fail here even if the pixels changed.
        assertNotSame(before, shown());
        assertStep(120, 80);
    }

    private void acceptTool(int tabPosition, Class<?> type, int acceptId) throws InterruptedException {
        // Captured before the tab opens, so the comparison is against the picture from before the
        // tool existed.
        Bitmap before = shown();
        tab(tabPosition);
        assertTrue(type.isInstance(tool()));
        click(tool(), acceptId);
        assertNewStep(before);
    }

    private static boolean differs(Bitmap a, Bitmap b) {
        // Samples every second pixel in each direction: 60x40 = 2400 of the 9600 pixels for the
        // 120x80 photo. getPixel throws if b is smaller than a.
        for (int y = 0; y < a.getHeight(); y += 2) {
            for (int x = 0; x < a.getWidth(); x += 2) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isRed(int c) {
        // The thresholds allow for resampling. Pure red (255,0,0) passes, but a half-and-half
        // blend (127,0,128) fails both isRed and isBlue.
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    private static boolean isBlue(int c) {
        return Color.blue(c) > 200 && Color.red(c) < 60;
    }

    private void assertStep(int width, int height) {
        // Fails with a NullPointerException rather than an assertion if imgMain shows nothing.
        Bitmap b = shown();
        assertEquals(width, b.getWidth());
        assertEquals(height, b.getHeight());
        // the undo button lights up once a step stands before the current one
        Drawable undo = ((ImageView) activity.findViewById(R.id.back)).getDrawable();
        // Robolectric records the resource id a drawable was loaded from, which is how the undo
        // icon's state is read.
        assertEquals(R.drawable.img_add_step, shadowOf(undo).getCreatedFromResId());
    }

    @Test
    public void openShowsThePhotoFittedAndSavesTheFirstStep() {
        Bitmap b = shown();
        assertEquals(120, b.getWidth());
        assertEquals(80, b.getHeight());
        assertTrue(isRed(b.getPixel(10, 40)) && isBlue(b.getPixel(110, 40)));
        ViewGroup.LayoutParams lp = activity.findViewById(R.id.imgMain).getLayoutParams();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, lp.width);
        // Width fills the screen and height follows the photo's 80/120 ratio, with a tolerance of
        // 1 for integer rounding: a 320 px screen gives 213.33, stored as 213.
        assertEquals(screenWidth * 2 / 3, lp.height, 1);
        // temp0 under the finder folder is the first saved step, written while the editor opens.
        assertTrue(new File(BitmapIoCache.getCacheDir() + "/.cachePicPathsFinder/temp0").exists());
    }

    @Test
    public void aCameraShotHandedThroughTheCacheCanBeUndoneToo() throws Exception {
        Bitmap shot = shown().copy(Bitmap.Config.ARGB_8888, false);
        // The cached copy is named by the bitmapio extra in place of a uri, as a camera result
        // would be.
        BitmapIoCache.putBitmap("camera_shot", shot);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("bitmapio", "camera_shot");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        assertEquals(80, shown().getHeight());
        tab(0);
        click(tool(), R.id.editortmenu_layout_ok);
        // After square the picture is 120x120. Undo returning to 80 rows shows that the cached
        // shot was saved as the first step.
        assertStep(120, 120);
        activity.findViewById(R.id.back).performClick();
        settle();
        assertEquals(80, shown().getHeight());
    }

    @Test
    public void blurOnACameraShotWorksOnTheOriginalFromTheCache() throws Exception {
        BitmapIoCache.putBitmap("camera_shot", shown().copy(Bitmap.Config.ARGB_8888, false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("bitmapio", "camera_shot");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        tab(0);
        click(tool(), R.id.editortmenu_layout_ok);
        // The current picture is now the 120x120 square.
        assertEquals(120, shown().getHeight());
        tab(5);
        click(tool(), R.id.accept);
        // Blur's result is 80 high, so it started from the cached 120x80 original rather than from
        // the square.
        assertEquals(80, shown().getHeight());
    }

    @Test
    public void squareMakesTheSquarePictureAndUndoRedoStepThroughIt() throws Exception {
        tab(0);
        Fragment square = tool();
        assertTrue(square instanceof SquareActivity);
        click(square, R.id.editortmenu_layout_ok);
        assertNull(tool());
        // 120x80 becomes 120x120, so the square grows to the photo's longer side.
        assertStep(120, 120);

        activity.findViewById(R.id.back).performClick();
        settle();
        assertEquals(80, shown().getHeight());
        // add is redo: it moves forward again to the square step.
        activity.findViewById(R.id.add).performClick();
        settle();
        assertEquals(120, shown().getHeight());
    }

    @Test
    public void cancelAndBackLeaveThePhotoAsItWas() throws Exception {
        Bitmap before = shown();
        tab(0);
        click(tool(), R.id.editortmenu_layout_cancel);
        assertNull(tool());
        // Same object, so cancel must not replace the picture even with an equal copy.
        assertSame(before, shown());

        tab(0);
        // With a tool open, back closes the tool. exitAsksFirst shows that with no tool open, back
        // asks to quit instead.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertNull(tool());
        assertSame(before, shown());
        // the host hears of the cancel and lets go of the tab
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottomImageLayout)).getChildAt(0);
        assertEquals(Color.BLACK, ((TextView) row.getChildAt(0).findViewById(R.id.item_text)).getCurrentTextColor());
    }

    @Test
    public void editBarRotatesFlipsAndCrops() throws Exception {
        tab(2);
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ImageLayout)).getChildAt(0);
        // Child 1 rotates. The picture becomes 80 wide, with the former right (blue) half on top
        // and the red half at the bottom.
        row.getChildAt(1).performClick();
        Bitmap b = shown();
        assertEquals(80, b.getWidth());
        assertTrue(isBlue(b.getPixel(40, 10)) && isRed(b.getPixel(40, 110)));
        row.getChildAt(2).performClick();
        // Children 2 and 3 together leave it 120 wide with blue on the left and red on the right,
        // the mirror image of the original.
        row.getChildAt(3).performClick();
        b = shown();
        assertEquals(120, b.getWidth());
        assertTrue(isBlue(b.getPixel(10, 40)) && isRed(b.getPixel(110, 40)));

        // Child 0 opens the crop tool instead of changing the picture directly.
        row.getChildAt(0).performClick();
        settle();
        Fragment crop = tool();
        assertTrue(crop instanceof CropActivity);
        // the bar's third ratio is 1:1
        ViewGroup ratios = (ViewGroup) ((ViewGroup) crop.getView().findViewById(R.id.crop_bottom_bar)).getChildAt(0);
        ((ViewGroup) ratios.getChildAt(0)).getChildAt(2).performClick();
        settle();
        click(crop, R.id.overlayAccept);
        assertNull(tool());
        // A 1:1 crop of 120x80 gives 80x80, the largest square that fits the height.
        assertStep(80, 80);
    }

    @Test
    public void resetAsksAndGoesBackToTheOriginal() throws Exception {
        tab(0);
        click(tool(), R.id.editortmenu_layout_ok);
        assertEquals(120, shown().getHeight());
        // Reset goes through a confirm dialog. Only its positive button is pressed here.
        activity.findViewById(R.id.vReset).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(80, shown().getHeight());
    }

    @Test
    public void exitAsksFirst() throws Exception {
        // There is no settle in this test, so the dialog and the finish must both happen on the
        // main thread during these calls.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog uses its own layout, so confirm is found in its window rather than through
        // getButton.
        dialog.getWindow().findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareHandsTheCurrentPhotoToTheShareScreen() throws Exception {
        Bitmap current = shown();
        activity.findViewById(R.id.vShare).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("single", started.getStringExtra("come_type"));
        // assertSame: the holder receives the shown bitmap object itself, not a copy.
        assertSame(current, BitmapHolder.result);
    }

    @Test
    public void filterStyleClassicRendersThroughTheGlStandIn() throws Exception {
        Bitmap before = shown();
        // Grid position 2 opens the classic filter. Its choice is applied through the list, then
        // adjustAccept.
        Fragment filter = filterStyle(2);
        assertTrue(filter instanceof FilterActivity);
        pick(filter, R.id.filterList, 1);
        click(filter, R.id.adjustAccept);
        assertNewStep(before);
    }

    @Test
    public void filterStyleLeakyAndGradRenderThroughTheGlStandIn() throws Exception {
        Bitmap before = shown();
        // Position 1 opens the light-leak tool and position 0 the gradient tool. Each is accepted
        // as its own step, so the popup is reopened for the second.
        Fragment leak = filterStyle(1);
        assertTrue(leak instanceof LightLeakFragment);
        pick(leak, R.id.hrzListView, 1);
        click(leak, R.id.overlayAccept);
        assertNewStep(before);

        before = shown();
        Fragment grad = filterStyle(0);
        assertTrue(grad instanceof GradientFilterFragment);
        click(grad, R.id.overlayAccept);
        assertNewStep(before);
    }

    @Test
    public void aStraightDragDownLowersTheLeakAndGradientMix() throws Exception {
        Fragment leak = filterStyle(1);
        LightLeakView leakView = (LightLeakView) leak.getView().findViewById(R.id.img_src);
        float leakMix = leakView.getAlphaOffset();
        // The mix value is read before and after a drag dispatched to the fragment's root layout.
        dragStraightDown(leak, leakView);
        assertTrue(leakView.getAlphaOffset() < leakMix);
        // Leaves the leak tool through its back button so the popup can be opened again for the
        // gradient.
        click(leak, R.id.light_leak_back);

        Fragment grad = filterStyle(0);
        GradientFilterView gradView = (GradientFilterView) grad.getView().findViewById(R.id.img_src);
        float gradMix = gradView.getAlphaOffset();
        dragStraightDown(grad, gradView);
        assertTrue(gradView.getAlphaOffset() < gradMix);
    }

    // a finger drawn straight down the middle of the view, with no sideways movement
    private void dragStraightDown(Fragment fragment, View view) {
        // Events go to rootLayout, so the layout's touch handling, not the image view's own,
        // receives the drag.
        View root = fragment.getView().findViewById(R.id.rootLayout);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Starts at the view's horizontal centre, a quarter of the way down. The location comes
        // from getLocationOnScreen.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 4f;
        for (int i = 0; i <= 4; i++) {
            // Five events 20 ms apart: one down, three moves and one up, each 40 px lower, 160 px
            // in total with x unchanged.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, x, y + i * 40, 0));
        }
    }

    @Test
    public void adjustBrightensThePhoto() throws Exception {
        tab(3);
        Fragment adjust = tool();
        assertTrue(adjust instanceof AdjustActivity);
        ((SeekBar) adjust.getView().findViewById(R.id.adjust_seek)).setProgress(100);
        Bitmap before = shown();
        click(adjust, R.id.adjust_accept);
        assertNewStep(before);
        // Pure blue has red 0, so a red value above 40 at (110, 40) in the blue half shows the
        // picture was brightened.
        assertTrue(Color.red(shown().getPixel(110, 40)) > 40);
    }

    @Test
    public void splashWorksOnTheOriginalPhotoAndKeepsColourInsideTheShapeOnly() throws Exception {
        tab(0);
        // Makes a square first, so the next assertions can tell which picture splash worked from.
        click(tool(), R.id.editortmenu_layout_ok);
        Bitmap before = shown();
        tab(4);
        assertTrue(tool() instanceof SplashActivity);
        click(tool(), R.id.accept);
        assertNull(tool());
        assertNotSame(before, shown());
        // it is handed the original photo's uri, not the square made before
        assertStep(120, 80);
        int corner = shown().getPixel(1, 60);
        // (1, 60) is in the red half of the original. Red within 40 of green means a grey pixel,
        // so colour was taken out there, outside the shape.
        assertEquals(Color.red(corner), Color.green(corner), 40);
    }

    @Test
    public void blurKeepsItsLensViewWhenTheEditorComesBackAndRendersThroughTheGlStandIn() throws Exception {
        Bitmap before = shown();
        tab(5);
        Fragment blur = tool();
        assertTrue(blur instanceof BlurActivity);
        ViewGroup image = (ViewGroup) blur.getView().findViewById(R.id.image);
        // The lens views are counted while the tool is open, before the activity goes through the
        // lifecycle cycle.
        int views = image.getChildCount();
        // pause, stop, restart, start, resume: the sequence for leaving the editor and coming back
        // to it.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(views, image.getChildCount());
        click(blur, R.id.accept);
        assertNewStep(before);
    }

    @Test
    public void mirrorRendersThePhotoIntoTheSquarePuzzle() throws Exception {
        Bitmap before = shown();
        tab(6);
        assertTrue(tool() instanceof MirrorActivity);
        click(tool(), R.id.accept);
        assertNull(tool());
        assertNotSame(before, shown());
        // the m2_1 set renders the photo into its square puzzle
        Bitmap b = shown();
        assertEquals(b.getWidth(), b.getHeight());
        // Red at the left edge and blue three pixels in from the right edge, both at mid height,
        // show the photo's halves kept their sides.
        assertTrue(isRed(b.getPixel(2, b.getHeight() / 2)) && isBlue(b.getPixel(b.getWidth() - 3, b.getHeight() / 2)));
        activity.findViewById(R.id.back).performClick();
        settle();
        // Undo returns to the 120x80 photo, so mirror saved a step like the other tools.
        assertEquals(80, shown().getHeight());
    }

    @Test
    public void theStickerPagerShowsThePhotoBlurredBehindItTheFirstTime() throws Exception {
        tab(7);
        View backdrop = activity.findViewById(R.id.blur_background_root);
        // the backdrop alone, without the pager's stickers
        backdrop.findViewById(R.id.view_pager).setVisibility(View.INVISIBLE);
        Bitmap drawn = Bitmap.createBitmap(backdrop.getWidth(), backdrop.getHeight(), Bitmap.Config.ARGB_8888);
        // The picture is drawn from the backdrop's own views at its laid-out size, not taken from
        // imgMain.
        backdrop.draw(new Canvas(drawn));
        // opaque, with the photo's red and blue run into each other across its middle
        int middle = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        assertEquals(0xFF, Color.alpha(middle));
        // Red and blue both above 20 in one pixel can only come from mixing across the boundary at
        // x=60.
        assertTrue(Color.red(middle) > 20 && Color.blue(middle) > 20);
    }

    @Test
    public void stickersApply() throws Exception {
        // Tab 7 opens StickerFragment, whose sticker_apply must produce a new 120x80 step.
        acceptTool(7, StickerFragment.class, R.id.sticker_apply);
    }

    private void tapStickers(Fragment stickers, int page, int taps) {
        // Each page's grid is tagged with its page index; the int is autoboxed and findViewWithTag
        // matches it with equals.
        GridView grid = (GridView) stickers.getView().findViewById(R.id.view_pager).findViewWithTag(page);
        for (int i = 0; i < taps; i++) {
            ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(0).performClick();
        }
    }

    @Test
    public void stickerPicksStayWithinTheCapOfEightAcrossGroups() throws Exception {
        tab(7);
        Fragment stickers = tool();
        // Nine taps on the first group: one more than the cap of eight.
        tapStickers(stickers, 0, 9);
        // sticker_title's item 1 switches to the second group.
        pick(stickers, R.id.sticker_title, 1);
        tapStickers(stickers, 1, 3);
        click(stickers, R.id.sticker_pager_ok);
        // the groups share the cap: the first group's 8 picks are placed, and the second group's taps are refused
        assertEquals(8, ((StickerView) stickers.getView().findViewById(R.id.sticker_view)).getStickerCount());
    }

    // the text view's panel: the field, then cancel and ok
    private void type(Fragment text, String words) {
        // instaTextView3's first child is the panel. In the panel, child 1 is the button row and
        // that row's child 1 is ok.
        ViewGroup panel = (ViewGroup) ((ViewGroup) text.getView().findViewById(R.id.instaTextView3)).getChildAt(0);
        ((TextView) panel.getChildAt(0)).setText(words);
        ((ViewGroup) panel.getChildAt(1)).getChildAt(1).performClick();
    }

    @Test
    public void textTabPlacesTheTypedTextsAsANewStepAndCancelLeavesThePhoto() throws Exception {
        Bitmap before = shown();
        tab(11);
        assertTrue(tool() instanceof TextActivity);
        // Typing and confirming places a text, but leaving through back must keep the picture
        // object unchanged.
        type(tool(), "Hi");
        click(tool(), R.id.light_leak_back);
        assertNull(tool());
        assertSame(before, shown());

        tab(11);
        Fragment text = tool();
        type(text, "Hi");
        // text_add reopens the panel for another text. Three texts are typed in all.
        click(text, R.id.text_add);
        type(text, " ");
        click(text, R.id.text_add);
        type(text, "Yo");
        StickerCanvasView layer = (StickerCanvasView) text.getView().findViewById(R.id.sticker_canvas_view);
        // Only two stickers result from the three typed texts, so the blank one is not placed.
        assertEquals(2, layer.getStickersCount());
        // "Yo", on top in the middle, is dragged to the upper left of the square the screen shows
        View square = text.getView().findViewById(R.id.img_main);
        // The shown picture is a square centred in img_main, side equal to its shorter edge. A
        // 320x400 view gives side 320, left 0, top 40.
        float side = Math.min(square.getWidth(), square.getHeight());
        float left = (square.getWidth() - side) / 2;
        float top = (square.getHeight() - side) / 2;
        // Index 1 is the later sticker, "Yo". The drag starts at its centre so the touch lands on
        // it.
        float[] centre = layer.getStickers().get(1).getCenter();
        // The target is 25% across and 30% down the square. Subtracting the layer's offset turns
        // view coordinates into layer coordinates.
        float[] to = {left + side * 0.25f - layer.getLeft(), top + side * 0.3f - layer.getTop()};
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to[0], to[1], 0));
        Bitmap screen = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        square.draw(canvas);
        // Draws the sticker layer over the square at its offset, reproducing what the user sees
        // before accept.
        canvas.drawBitmap(layer.getResultBitmap(), layer.getLeft() - square.getLeft(), layer.getTop() - square.getTop(), null);
        // The 0.2 to 0.4 band holds "Yo" after the drag to 0.3. The 0.4 to 0.8 band holds "Hi"
        // near the middle.
        float[][] placed = {textBox(screen, left, top, side, 0.2f, 0.4f), textBox(screen, left, top, side, 0.4f, 0.8f)};
        click(text, R.id.overlayAccept);
        assertNull(tool());
        assertNotSame(before, shown());
        assertStep(120, 120);
        // the texts are placed in the middle, white over the red and blue halves
        int textPixels = 0;
        // Rows 50 to 69 across the full width form the middle of the 120x120 result, where the
        // texts are expected.
        for (int x = 0; x < 120; x++) {
            for (int y = 50; y < 70; y++) {
                int c = shown().getPixel(x, y);
                if (!isRed(c) && !isBlue(c)) {
                    textPixels++;
                }
            }
        }
        assertTrue(textPixels > 0);
        // each text has the place and size in the picture that it had in the square, to 3 pixels
        float[][] drawn = {textBox(shown(), 0, 0, 120, 0.2f, 0.4f), textBox(shown(), 0, 0, 120, 0.4f, 0.8f)};
        for (int i = 0; i < 2; i++) {
            for (int edge = 0; edge < 4; edge++) {
                // Boxes are in shares of the side, so screen and picture compare despite their
                // different sizes. 3/120 is three pixels of the 120-pixel picture.
                assertEquals(placed[i][edge], drawn[i][edge], 3 / 120f);
            }
        }
    }

    // left, top, right and bottom of the white text over the photo between the shares from and to
    // down the square, as shares of its side
    private static float[] textBox(Bitmap b, float left, float top, float side, float from, float to) {
        // Starts inverted at {1,1,0,0} so the first hit sets all four edges. If nothing is found,
        // it is returned as it is.
        float[] box = {1, 1, 0, 0};
        for (int y = (int) (top + side * from); y < top + side * to; y++) {
            for (int x = (int) left; x < left + side; x++) {
                // Green above 100 marks white text: both the red half and the blue half have green
                // near 0.
                if (Color.green(b.getPixel(x, y)) > 100) {
                    // Right and bottom use x+1 and y+1 to include the hit pixel's far edge. With
                    // left 0, top 0 and side 120, a hit at (30, 40) gives {0.25, 0.333, 0.258,
                    // 0.342}.
                    box = new float[]{Math.min(box[0], (x - left) / side), Math.min(box[1], (y - top) / side),
                            Math.max(box[2], (x + 1 - left) / side), Math.max(box[3], (y + 1 - top) / side)};
                }
            }
        }
        return box;
    }

    // opens the text bar's tool at button, types "Hi" and accepts it as a new step
    private void acceptTextBarTool(int button, Class<?> type) throws InterruptedException {
        Bitmap before = shown();
        tab(8);
        // Tab 8 shows a bar whose buttons belong to the activity's view tree, so they are found
        // there and not in a fragment.
        activity.findViewById(button).performClick();
        settle();
        Fragment tool = tool();
        assertTrue(type.isInstance(tool));
        ((TextView) tool.getView().findViewById(R.id.edit_tag_text)).setText("Hi");
        // The first accept closes text entry. The second, overlayAccept, applies the tool as a
        // step.
        click(tool, R.id.edit_tag_accept);
        click(tool, R.id.overlayAccept);
        assertNewStep(before);
    }

    @Test
    public void tagAndSnapOpenFromTheTextBar() throws Exception {
        // A copy freezes the current pixels, so the check after the tag tool compares pixels
        // rather than objects.
        Bitmap pixels = shown().copy(Bitmap.Config.ARGB_8888, false);
        acceptTextBarTool(R.id.fr_1, TagFragment.class);
        assertTrue(differs(pixels, shown()));
        // For snap, only the new-step check in the helper applies; no pixel change is asserted.
        acceptTextBarTool(R.id.fr_2, SnapFragment.class);
    }

    @Test
    public void overlayTextureRendersThroughTheGlStandIn() throws Exception {
        Bitmap before = shown();
        tab(9);
        // Tab 9's bar has its own fr_2 button, which opens the overlay tool.
        activity.findViewById(R.id.fr_2).performClick();
        settle();
        Fragment overlay = tool();
        assertTrue(overlay instanceof OverlayActivity);
        pick(overlay, R.id.hrzListView, 1);
        click(overlay, R.id.overlayAccept);
        assertNewStep(before);
    }

    @Test
    public void flareDrawsItsLayerOverThePhoto() throws Exception {
        // Tab 10 opens FlareFragment, whose accept must produce a new 120x80 step.
        acceptTool(10, FlareFragment.class, R.id.accept);
    }

    @Test
    public void aToolCancelledAfterShareAndRotateLeavesThePhotoIntact() throws Exception {
        // Share first places the shown bitmap in BitmapHolder.result.
        activity.findViewById(R.id.vShare).performClick();
        tab(2);
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ImageLayout)).getChildAt(0);
        row.getChildAt(1).performClick();
        Bitmap rotated = shown();
        tab(0);
        click(tool(), R.id.editortmenu_layout_cancel);
        assertSame(rotated, shown());
        // The rotated picture must be both still shown and not recycled after the square tool is
        // cancelled.
        assertTrue(!rotated.isRecycled());
    }
}
