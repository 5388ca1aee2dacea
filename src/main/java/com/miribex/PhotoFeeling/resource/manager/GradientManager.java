/*
 * Holds ten gradient presets and a sixteen-colour palette. Every preset goes through add, which
 * gives all of them the same FILTERED icon type and an alpha of 0.7, so no icon asset is involved.
 * The list is filled in the constructor and never changes afterwards. dispose passes dispose on to
 * every preset and should be called once the gradients are no longer needed.
 */
package com.miribex.PhotoFeeling.resource.manager;

import android.content.Context;

import com.miribex.PhotoFeeling.resource.res.GradientRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;

/**
 * The gradients, made in code from their colours (color3 -1 = two colours), angle and loop flag
 * (true = radial). GradientColos is the palette of the colour panel.
 */
public class GradientManager implements ResManager {

    /**
     * Palette only. The presets below don't read from it, so changing a colour here leaves them
     * unchanged.
     */
    public static final int[] GradientColos = new int[]{
            0xFFFF5E62, 0xFFFF9966, 0xFFFFD200, 0xFFF7971E, 0xFF38EF7D, 0xFF11998E, 0xFF00DBDE, 0xFF00C6FF,
            0xFF0072FF, 0xFF3F5EFB, 0xFF8E2DE2, 0xFFC471ED, 0xFFFC466B, 0xFFEE9CA7, 0xFFF5F5F5, 0xFF000000};

    private List<GradientRes> resList = new ArrayList<GradientRes>();
    private Context context;

    public GradientManager(Context context) {
        this.context = context;
        // The arguments are name, first, second and third colour, rotation and loop flag. G1 is a
        // two-stop gradient at rotation 0, and G3 has three stops at 90.
        add("G1", 0xFFFF5E62, 0xFFFF9966, -1, 0, false);
        add("G2", 0xFF00C6FF, 0xFF0072FF, -1, 45, false);
        add("G3", 0xFFF7971E, 0xFFFFD200, 0xFFFF5E62, 90, false);
        add("G4", 0xFF8E2DE2, 0xFF4A00E0, -1, 0, true);
        add("G5", 0xFF11998E, 0xFF38EF7D, -1, 135, false);
        add("G6", 0xFFFC466B, 0xFF3F5EFB, 0xFF00DBDE, 0, false);
        add("G7", 0xFFFFE259, 0xFFFFA751, -1, 0, true);
        add("G8", 0xFFEE9CA7, 0xFFFFDDE1, -1, 45, false);
        add("G9", 0xFF12C2E9, 0xFFC471ED, 0xFFF64F59, 90, false);
        add("G10", 0xFF434343, 0xFF000000, -1, 0, true);
    }

    private void add(String name, int color1, int color2, int color3, int rotate, boolean loopFlag) {
        GradientRes res = new GradientRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.FILTERED);
        res.setColor1(color1);
        res.setColor2(color2);
        res.setColor3(color3);
        res.setRotate(rotate);
        // All presets share this alpha, so a change here affects every gradient.
        res.setAlpha(0.7f);
        res.setLoopFlag(loopFlag);
        resList.add(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    public void dispose() {
        for (GradientRes res : resList) {
            res.dispose();
        }
    }
}
