/*
 * Lists the six mirror templates in a fixed order and finds them by index or by name. Each
 * PuzzleRes gets only its name and a folder path that ends in a slash, so a file name can be
 * appended to it directly.
 */
package com.miribex.PhotoFeeling.resource.manager;

import android.content.Context;

import com.miribex.PhotoFeeling.resource.res.PuzzleRes;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The mirror templates; each one's PuzzleInfo.xml lies in the asset folder mirror/<name>/.
 */
public class FragmentPuzzleManager implements ResManager {
    private List<PuzzleRes> resList = new ArrayList<PuzzleRes>();

    public FragmentPuzzleManager(Context context) {
        String[] names = {"m1_1", "m2_1", "m3_1", "m1_2", "m2_2", "m3_2"};
        for (String name : names) {
            PuzzleRes res = new PuzzleRes();
            res.setContext(context);
            res.setName(name);
            res.setPuzzlePath("mirror/" + name + "/");
            resList.add(res);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    /**
     * Linear search with an exact, case-sensitive match. An unknown name returns null rather than
     * throwing, unlike the index lookup.
     */
    public WBRes getRes(String name) {
        for (PuzzleRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }
}
