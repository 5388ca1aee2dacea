/*
 * Shows a list of TemplateRes icons as a four-column RecyclerView grid and reports taps through
 * OnResClickListener. Binding loads each template's icon bitmap and sizes the cell to a quarter of
 * the screen width. It then hands the bitmap to a ResHolder, which sets it as the image background
 * and registers itself in the holders list. recycleHolders walks that list to clear the images and
 * recycle their bitmaps.
 */
package com.miribex.PhotoFeeling.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.collagelib.resource.TemplateRes;
import org.aurona.lib.screen.ScreenUtil;

public class TemplateResPreViewPagerItem extends FrameLayout {

    private Context context;
    private List<TemplateRes> items;
    private RecyclerView recyclerView;
    /**
     * Filled by ResHolder.setIcon on every bind, so a holder bound several times is listed several
     * times; read by recycleHolders.
     */
    private List<ResHolder> holders = new ArrayList<>();


    /**
     * Read when a cell is clicked, not at bind time, so it can be set after the grid is built.
     */
    OnResClickListener listener;

    public TemplateResPreViewPagerItem(Context context, List<TemplateRes> resItems) {
        super(context);

        this.items = resItems;

        initRecyclerView();
    }

    private void initRecyclerView() {
        context = getContext();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_template_pager_item, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recyleView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                ResHolder holder = (ResHolder) viewHolder;
                final TemplateRes resource = items.get(position);
                resource.setContext(context);
                Bitmap bitmap = resource.getIconBitmap();

                ViewGroup.LayoutParams params = holder.rootLayout.getLayoutParams();
                // Cells are square, each side a quarter of ScreenUtil.getScreenWidth(context), to match the 4 grid
                // columns.
                params.width = ScreenUtil.getScreenWidth(context) / 4;
                params.height = ScreenUtil.getScreenWidth(context) / 4;

                // A recycled holder gets a fresh listener on each bind, so a click reports the
                // template most recently bound to that cell.
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onResClick(resource);
                        }
                    }
                });
                holder.setIcon(bitmap);
            }


            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated with no parent; each new holder looks up the root and iv_item views
                // inside this layout.
                View layout = View.inflate(context, R.layout.collage_temp_recelyview_item, null);
                return new ResHolder(layout);
            }
        });


    }

    /**
     * Recycles the last icon of every registered holder; the list is not cleared, so a holder
     * registered more than once is released more than once.
     */
    public void recycleHolders() {
        for (ResHolder holder : holders) {
            holder.releaseIcon();
        }
    }


    public void setOnResClickListener(OnResClickListener listener) {
        this.listener = listener;
    }


    /**
     * Inner class, so setIcon can add the holder to the enclosing item's holders list.
     */
    class ResHolder extends RecyclerView.ViewHolder {
        FrameLayout rootLayout;
        MyImageView imageView;

        Bitmap icon;

        public ResHolder(View itemView) {
            super(itemView);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.root);
            imageView = (MyImageView) itemView.findViewById(R.id.iv_item);
        }

        /**
         * Detaches the bitmap from both background and image before recycling it, so the view no
         * longer points at a recycled bitmap.
         */
        public void releaseIcon() {
            imageView.setBackgroundDrawable(null);
            imageView.setImageBitmap(null);
            icon.recycle();

        }

        /**
         * The bitmap is shown as the background drawable, not as the image, and is stored so
         * releaseIcon can recycle it later.
         */
        public void setIcon(Bitmap bitmap) {
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));

            this.icon = bitmap;
            holders.add(this);
        }
    }


    /**
     * Called with the template whose icon was clicked.
     */
    public interface OnResClickListener {
        void onResClick(TemplateRes res);
    }
}
