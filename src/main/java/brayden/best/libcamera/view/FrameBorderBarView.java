/*
 * Builds the frame-layout bar. The constructor loads every 1:1 frame from FrameBorderManager and
 * adds each icon to a ResourceAdapter in manager order, so an item's id equals its frame index. A
 * tap turns that frame's border type into a new BorderInfo for the listener. dispose detaches and
 * frees the adapter, after which the owner drops the view.
 */
package brayden.best.libcamera.view;

import android.content.Context;
import android.view.View;

import com.miribex.PhotoFeeling.Border.BorderInfo;
import com.miribex.PhotoFeeling.Border.Resource.FrameBorderManager;
import com.miribex.PhotoFeeling.Border.Resource.FrameBorderRes;

import java.util.HashMap;
import java.util.Map;

import org.aurona.lib.resource.adapter.ResourceAdapter;
import org.aurona.lib.resource.view.ResImageLayout;

/**
 * The camera's frame layouts: one icon per 1:1 frame of FrameBorderManager. A tap sets the layout
 * that the next shots fill.
 */
public class FrameBorderBarView extends ResImageLayout {

    public interface OnBorderChangedListener {
        void onBorderChanged(BorderInfo info);
    }

    private ResourceAdapter adapter;
    private OnBorderChangedListener borderListener;

    public FrameBorderBarView(Context context) {
        super(context);
        final FrameBorderManager manager = new FrameBorderManager(FrameBorderManager.FrameShape.ONETOONE);
        adapter = new ResourceAdapter(context);
        adapter.setImageSize(56, 56);
        for (int i = 0; i < manager.getCount(); i++) {
            FrameBorderRes res = manager.getFrame(i);
            // The frame is given the context before its icon bitmap is requested.
            res.setContext(context);
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", res.getIconBitmap());
            adapter.addItem(item);
        }
        setAdapter(adapter);
        setOnItemClickListener(new ItemClickListener() {
            @Override
            public void ItemClick(View view, int id, String name) {
                // Taps made before a listener is set are ignored.
                if (borderListener != null) {
                    borderListener.onBorderChanged(new BorderInfo(manager.getFrame(id).getBorderType()));
                }
            }
        });
    }

    public void setOnBorderChangedListener(OnBorderChangedListener listener) {
        borderListener = listener;
    }

    public void dispose() {
        // The adapter is detached from the view before it is disposed.
        setAdapter(null);
        adapter.dispose();
    }
}
