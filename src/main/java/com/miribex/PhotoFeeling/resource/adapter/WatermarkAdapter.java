/*
 * Shows the image resources of a given ResManager in a grid of 70 dp square cells inflated from
 * item_grid_image, and reports a tap on a cell's image to the registered OnItemSelectListener with
 * that cell's resource. The manager must be non-null, since getCount and getView call it directly.
 */
package com.miribex.PhotoFeeling.resource.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.manager.ResManager;

public class WatermarkAdapter extends BaseAdapter {
    Context mContext;
    ResManager manager;


    public WatermarkAdapter(Context context, ResManager manager) {
        this.mContext = context;
        this.manager = manager;
    }

    @Override
    public int getCount() {
        return manager.getCount();
    }

    @Override
    public Object getItem(int position) {
        return manager.getRes(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, null);
        }
        // Applied on every bind, not only after inflating, so reused views get the same size too.
        int imageViewWidth = ScreenUtil.dip2px(mContext, 70);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(imageViewWidth, imageViewWidth, Gravity.CENTER);
        convertView.findViewById(R.id.root).setLayoutParams(params);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_image);
        // The cast requires the manager to hold WBImageRes items. A null item leaves the image as
        // the reused view last showed it, and a tap then reports null.
        final WBImageRes res  = (WBImageRes) manager.getRes(position);
        if(res != null) {
            imageView.setImageBitmap(res.getIconBitmap());
        }
        // Replaced on every bind, so a reused view reports the resource of its current position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                   mListener.onItemSelected(res);
                }
            }
        });
        return convertView;
    }

    private OnItemSelectListener mListener;

    public void setOnItemSelectListener(OnItemSelectListener l) {
          this.mListener = l;
    }

    public interface OnItemSelectListener {
        void onItemSelected(WBImageRes res);
    }
}
