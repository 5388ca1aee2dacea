/*
 * Checks that a filter list cell ends up showing a new bitmap for a classic filter's icon. The
 * first resource from ClassicFilterManager gets a 12 by 16 source, FilterAdapter builds the cell
 * for it, and the test polls the main looper until the cell's icon has a drawable.
 */
package org.aurona.instafilter;

import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.adapter.FilterAdapter;
import com.miribex.PhotoFeeling.resource.manager.FilterManager;

import org.aurona.instafilter.res.InstaFilterRes;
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

    @Test
    public void filterListShowsEachFilteredIconOnceRenderedOnTheMainThread() throws Exception {
        // Loaded by name through reflection and cast to FilterManager; a missing class or
        // constructor fails the test with an exception.
        FilterManager manager = (FilterManager) Class.forName(
                "com.miribex.PhotoFeeling.resource.manager.filtermanager.ClassicFilterManager")
                .getDeclaredConstructor(Context.class).newInstance(context);
        InstaFilterRes res = (InstaFilterRes) manager.getRes(0);
        Bitmap thumb = Bitmap.createBitmap(12, 16, Bitmap.Config.ARGB_8888);
        res.setSRC(thumb);

        View cell = new FilterAdapter(context, new WBRes[]{res}).getView(0, null, new FrameLayout(context));
        BorderImageView icon = (BorderImageView) cell.findViewById(R.id.item_icon);
        Object[] shown = new Object[1];
        // Up to 500 rounds of a 10 ms sleep plus a main looper idle, about 5 s, since the icon is
        // set through work the looper has to run. If it never appears, shown[0] stays null and the
        // cast below fails.
        for (int i = 0; i < 500 && shown[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shown[0] = icon.getDrawable();
        }

        // A new bitmap the cell owns (it recycles it on rebind).
        assertNotSame(thumb, ((BitmapDrawable) shown[0]).getBitmap());
    }
}
