/*
 * Feeds a color picker list with one round-cornered swatch for each entry of
 * GradientManager.GradientColos, building each swatch as a GradientDrawable in getView.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.manager.GradientManager;
import org.aurona.lib.screen.ScreenUtil;

public class ColorOptionAdapter extends BaseAdapter {
    private Context context;

    public ColorOptionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The item count follows the color array, so adding a color adds a swatch with no change
        // here.
        return GradientManager.GradientColos.length;
    }

    @Override
    public Object getItem(int position) {
        // No data object is exposed; callers use the position, which indexes GradientColos
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated for each call and convertView is not reused.
        View converView = inflater.inflate(R.layout.color_option_list_item, null);;
        ImageView img = (ImageView) converView.findViewById(R.id.color_option_img);

        GradientDrawable shape = new GradientDrawable(); // 代码生成shape
        shape.setColor(GradientManager.GradientColos[index]);// 边框内部颜色
        shape.setCornerRadius(ScreenUtil.dip2px(context, 28f));
        img.setImageDrawable(shape);

        return converView;
    }
}
