/*
 * Shows a strip of resource items in a ResImageLayout, fed by a ResourceAdapter, and reports item
 * clicks to one listener. setAdapter disposes any previous adapter, sizes the new one's items and
 * shows the bar, while release disposes the adapter and hides the bar. Every click first passes
 * through the inner handler, which recolors the labels stored in the adapter's item maps under
 * "TextViewObgect" and updates flags in the "temp" SettingsStore group. Only after that does it
 * call the outside listener. An adapter must be installed before the first click, because the
 * handler calls it before any check.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import java.util.Map;

import org.aurona.lib.resource.adapter.ResourceAdapter;
import org.aurona.lib.resource.view.ResImageLayout;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.util.SettingsStore;

public class BottomBar extends RelativeLayout {
    private ResImageLayout bottomImageLayout;
    private Context context;
    private ResImageLayout.ItemClickListener itemClickListener;
    private ResourceAdapter adapter;

    public BottomBar(Context context) {
        super(context);
        this.initView(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with attach true places the layout's views under this bar itself, so the
        // findViewById calls below can find them.
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.view_bottom_bar, this, true);
        this.bottomImageLayout = (ResImageLayout)this.findViewById(R.id.bottomImageLayout);
        // This sets the layout's own click field, so every click passes through the inner handler
        // before it reaches the listener given to setItemClickListener.
        this.bottomImageLayout.itemClickListener = new ItemClickHandler();
    }

    /**
     * Clears the layout's selection and turns every item label black. Exceptions are swallowed,
     * such as the one thrown when no adapter is set, and the labels after the failing item stay
     * unchanged.
     */
    public void resetTextColors() {
        this.bottomImageLayout.resetSelection();

        try {
            for(int i = 0; i < this.adapter.getCount(); ++i) {
                Map info = this.adapter.getItemMap(i);
                if(info != null) {
                    Object obj = info.get("TextViewObgect");
                    if(obj instanceof TextView) {
                        ((TextView)obj).setTextColor(Color.BLACK);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Hides the bar even when no adapter is set; INVISIBLE keeps the bar's space in its parent.
     */
    public void release() {
        if(this.adapter != null) {
            this.adapter.dispose();
            this.adapter = null;
            this.bottomImageLayout.setAdapter( null);
        }

        this.setVisibility(View.INVISIBLE);
    }

    /**
     * The argument must be non-null, since its image size is set right away; the previous adapter
     * is disposed before it is replaced.
     */
    public void setAdapter( ResourceAdapter adapter) {
        if(this.adapter != null) {
            this.adapter.dispose();
            this.adapter = null;
        }

        this.adapter = adapter;
        this.adapter.setImageSize(25, 25);
        // Item width is the screen width in dp (the adapters' unit) divided by 5.5, e.g.
        // 360dp / 5.5 = 65dp, so about five and a half items fit across. Any adapter that is not a
        // CollageTabAdapter is cast to BottomTabAdapter.
        if(adapter instanceof CollageTabAdapter) {
            ((CollageTabAdapter)this.adapter).setItemWidth((int) ((double)ScreenUtil.getScreenWidthDp(this.getContext()) / 5.5D));
            this.bottomImageLayout.setAdapter( this.adapter);
        } else {
            ((BottomTabAdapter)this.adapter).setItemWidth((int) ((double)ScreenUtil.getScreenWidthDp(this.getContext()) / 5.5D));
            this.bottomImageLayout.setAdapter( this.adapter);
        }

        this.setVisibility(View.VISIBLE);
    }

    /**
     * Until a non-null listener is set, clicks are ignored entirely, including the label
     * recoloring and the flag updates.
     */
    public void setItemClickListener(ResImageLayout.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // Highlights the clicked item's label and clears the "new" markers before forwarding the click.
    private class ItemClickHandler implements ResImageLayout.ItemClickListener {
        private ItemClickHandler() {
        }

        @Override
        public void ItemClick(View v, int resType, String resName) {
            if(BottomBar.this.itemClickListener != null) {
                BottomBar.this.adapter.notifyDataSetChanged();

                try {
                    for(int i = 0; i < BottomBar.this.adapter.getCount(); ++i) {
                        Map itemData = BottomBar.this.adapter.getItemMap(i);
                        if(itemData != null) {
                            // Items are matched on their "id" entry, which must be an Integer
                            // equal to resType. For example, with items of id 4, 21 and 33 and a
                            // click of resType 21, item 21's label turns rgb(255, 54, 92) and the
                            // other two turn black. A non-Integer id throws a ClassCastException,
                            // which is caught below and stops the loop, but the click is still
                            // forwarded.
                            if(resType == ((Integer)itemData.get("id")).intValue()) {
                                Object label = itemData.get("TextViewObgect");
                                if(label instanceof TextView) {
                                    ((TextView)label).setTextColor(Color.rgb(255, 54, 92));
                                }
                            } else {
                                Object label = itemData.get("TextViewObgect");
                                if(label instanceof TextView) {
                                    ((TextView)label).setTextColor(Color.BLACK);
                                }
                            }
                        }
                    }

                    if(resType == 33) {
                        SettingsStore.putString(BottomBar.this.getContext(), "temp", "click_new_splash_btn", "yes");
                        if(SettingsStore.getString(BottomBar.this.getContext(), "temp", "click_new_splash_btn") != null) {
                            Map firstItem = BottomBar.this.adapter.getItemMap(0);
                            Object firstImage = firstItem.get("ImageViewObgect");
                            if(firstImage instanceof View) {
                                ;
                            }
                        }
                    }

                    Map itemData;
                    Object imageView;
                    Object view;
                    // For resType 21 this runs only when click_new_flare_btn already has a value.
                    // It sets the background of item 5's image entry to 0, a fully transparent
                    // color, and writes the flag as "yes".
                    if(resType == 21 && SettingsStore.getString(BottomBar.this.getContext(), "temp", "click_new_flare_btn") != null) {
                        itemData = BottomBar.this.adapter.getItemMap(5);
                        imageView = itemData.get("ImageViewObgect");
                        if(imageView instanceof View) {
                            view = imageView;
                            ((View)view).setBackgroundColor(0);
                        }

                        SettingsStore.putString(BottomBar.this.getContext(), "temp", "click_new_flare_btn", "yes");
                    }

                    // For resType 4 this runs only while click_new_filter_btn is unset, so it acts
                    // on the first such click only. It clears item 5's image background the same
                    // way and then stores "yes". If item map 5 is null, the exception is caught
                    // and the flag write is skipped.
                    if(resType == 4 && SettingsStore.getString(BottomBar.this.getContext(), "temp", "click_new_filter_btn") == null) {
                        itemData = BottomBar.this.adapter.getItemMap(5);
                        imageView = itemData.get("ImageViewObgect");
                        if(imageView instanceof View) {
                            view = imageView;
                            ((View)view).setBackgroundColor(0);
                        }

                        SettingsStore.putString(BottomBar.this.getContext(), "temp", "click_new_filter_btn", "yes");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                BottomBar.this.itemClickListener.ItemClick(v, resType, resName);
            }
        }
    }
}
