package org.aurona.instafilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.adapter.FilterAdapter;
import com.miribex.PhotoFeeling.resource.manager.FilterManager;
import com.miribex.PhotoFeeling.resource.res.GradientRes;

import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.AsyncIconListener;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.view.image.BorderImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GPUFilterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Idles the main looper until the condition holds, while the worker thread renders. */
    private static void awaitMain(Object[] slot) throws InterruptedException {
        for (int i = 0; i < 500 && slot[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Bitmap thumbnail() {
        Bitmap thumb = Bitmap.createBitmap(12, 16, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.rgb(40, 120, 200));
        return thumb;
    }

    @Test
    public void everyFilterStyleLoadsItsListByName() throws Exception {
        // FilterActivity builds "<style>FilterManager" by reflection from the style popup's names.
        String[] styles = {"Classic", "Vintage", "BW", "Lomo", "Halo", "Season", "Sweet", "Fade", "Retro", "Film"};
        int[] counts = {12, 7, 9, 16, 7, 1, 1, 1, 1, 1};
        for (int i = 0; i < styles.length; i++) {
            FilterManager manager = (FilterManager) Class.forName(
                    "com.miribex.PhotoFeeling.resource.manager.filtermanager." + styles[i] + "FilterManager")
                    .getDeclaredConstructor(Context.class).newInstance(context);
            assertEquals(styles[i], counts[i], manager.getCount());
        }
    }

    @Test
    public void filterListShowsEachFilteredIconOnceRenderedOnTheMainThread() throws Exception {
        FilterManager manager = (FilterManager) Class.forName(
                "com.miribex.PhotoFeeling.resource.manager.filtermanager.ClassicFilterManager")
                .getDeclaredConstructor(Context.class).newInstance(context);
        InstaFilterRes res = (InstaFilterRes) manager.getRes(0);
        assertEquals(GPUFilterType.AMARO, res.getFilterType());
        Bitmap thumb = thumbnail();
        res.setSRC(thumb);

        View cell = new FilterAdapter(context, new WBRes[]{res}).getView(0, null, new FrameLayout(context));
        BorderImageView icon = (BorderImageView) cell.findViewById(R.id.item_icon);
        Object[] shown = new Object[1];
        for (int i = 0; i < 500 && shown[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shown[0] = icon.getDrawable();
        }

        Bitmap shownBitmap = ((BitmapDrawable) shown[0]).getBitmap();
        // A new bitmap the cell owns (it recycles it on rebind), with the thumbnail's pixels.
        assertNotSame(thumb, shownBitmap);
        assertEquals(thumb.getWidth(), shownBitmap.getWidth());
        assertEquals(thumb.getPixel(5, 5), shownBitmap.getPixel(5, 5));
    }

    @Test
    public void gradientIconIsPostedOnTheMainThreadAndThenReused() throws Exception {
        GradientRes res = new GradientRes();
        res.setColor1(Color.RED);
        res.setAlpha(0.8f);
        Bitmap src = thumbnail();
        res.setSRC(src);
        final Object[] posted = new Object[2];
        res.getAsyncIconBitmap(new AsyncIconListener() {
            @Override
            public void postIcon(Bitmap icon) {
                posted[0] = icon;
                posted[1] = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        awaitMain(posted);

        Bitmap icon = (Bitmap) posted[0];
        assertNotNull(icon);
        assertTrue((Boolean) posted[1]);
        assertNotSame(src, icon);
        assertEquals(src.getHeight(), icon.getHeight());

        final Bitmap[] again = new Bitmap[1];
        res.getAsyncIconBitmap(new AsyncIconListener() {
            @Override
            public void postIcon(Bitmap cached) {
                again[0] = cached;
            }
        });
        assertEquals(icon, again[0]);
    }
}
