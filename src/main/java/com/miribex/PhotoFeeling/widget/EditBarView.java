/*
 * Shows the items of a ResourceAdapter in a ResImageLayout and passes their clicks on to one
 * listener; bindRes, release and setItemClickListener implement the ResImageCallback methods. The
 * inner ItemClickForwarder passes clicks on unchanged and drops them while no listener is set.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.resource.adapter.ResourceAdapter;
import org.aurona.lib.resource.view.ResImageLayout;

public class EditBarView extends RelativeLayout implements ResImageCallback {
    private Context context;
    /**
     * Public, so it can also be set directly; the forwarder reads it on every click.
     */
    public ResImageLayout.ItemClickListener itemClickListener;

    private ResImageLayout imageLayout;
    private ResourceAdapter adapter;


    public EditBarView(Context context) {
        super(context);
        this.init(context);
    }

    public EditBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bottom_edit, this, true);
        this.context = context;
        imageLayout = (ResImageLayout)findViewById(R.id.ImageLayout);
        imageLayout.setOnItemClickListener(new ItemClickForwarder());
    }

    @Override
    public void bindRes(ResourceAdapter res) {
        this.adapter = res;
        imageLayout.setAdapter(res);
    }

    @Override
    public void release() {
        if (adapter != null) {
            adapter.dispose();
        }
    }

    @Override
    public void setItemClickListener(ResImageLayout.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class ItemClickForwarder implements ResImageLayout.ItemClickListener {
        private ItemClickForwarder() {
        }

        @Override
        public void ItemClick(View v, int resType, String resName) {
            if(EditBarView.this.itemClickListener != null) {
                EditBarView.this.itemClickListener.ItemClick(v, resType, resName);
            }

        }
    }

}
