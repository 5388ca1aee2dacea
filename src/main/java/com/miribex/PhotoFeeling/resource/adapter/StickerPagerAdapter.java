/*
 * Pages sticker groups. At construction it builds one GridView per group in the StickerManager,
 * each backed by a StikcerAdapter for that group's name, and the pager then adds and removes those
 * prebuilt views. All page adapters share the selects list and report clicks back here, and this
 * adapter passes the list on to the listener set with setStickerOnItemClickListener. A progress
 * dialog is shown before the pages are built and dismissed by instantiateItem, so the Activity
 * must be a FragmentActivityTemplate. dispose releases each page adapter and empties the view
 * list, which leaves getCount at zero.
 */
package com.miribex.PhotoFeeling.resource.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.manager.StickerManager;
import com.miribex.PhotoFeeling.view.StickerView;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.activity.FragmentActivityTemplate;

public class StickerPagerAdapter extends PagerAdapter implements OnWBResItemClickListener {

    private Activity mContext;
    private List<GridView> gridViewList;
    private StickerManager manager;

    private OnWBResItemClickListener onWBResItemClickListener;
	private StickerView stickerView;
    // The picks of all pages, shared by their adapters.
    private List<StickerManager.WBResSelect> selects = new ArrayList<StickerManager.WBResSelect>();

    public StickerPagerAdapter(Activity context, StickerManager manager, StickerView stickerView) {
		this.stickerView=stickerView;
        this.mContext = context;
        gridViewList = new ArrayList<GridView>();
        this.manager = manager;
        init();
    }

   

    private void init() {
    	((FragmentActivityTemplate) mContext).showProcessDialog();
    	 // Pages are built eagerly in index order, so the page count is fixed by the manager's
    	 // count at construction.
    	 for (int i = 0; i < manager.getCount(); i++) {
             reloadGridView(i);
         }
       
    }
   
    private void reloadGridView(int pageIndex)   {
    	GridView mGridView = (GridView) LayoutInflater.from(mContext).inflate(R.layout.sticker_pager_gridview, null, false);
        // Each grid's tag holds its page index.
        mGridView.setTag( pageIndex);
        StikcerAdapter mAdapter =new StikcerAdapter(mContext,stickerView,selects).build(manager.getRes(pageIndex).getName());
        mAdapter.setOnWBResItemClickListener(this);
        mGridView.setAdapter(mAdapter);
        // add at an index requires that index to be no more than the size; building in order keeps
        // it equal to the size, so each page is appended.
        gridViewList.add(pageIndex,mGridView);
    }
    
    
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in gridViewList after removal, so the pager can add the same view again
        // later.
        container.removeView(gridViewList.get(position));
    }

    public void dispose(){
        if(gridViewList != null && gridViewList.size() > 0){
            for(int i = 0; i < gridViewList.size(); i++){
                GridView gridView = gridViewList.get(i);
                if(gridView != null) {
                    StikcerAdapter adapter = (StikcerAdapter) gridView.getAdapter();
                    if (adapter != null) {
                        adapter.dispose();
                    }
                }
            }
            gridViewList.clear();
        }
    }

    @Override
    public int getCount() {
        return gridViewList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(gridViewList.get(position));
        ((FragmentActivityTemplate) mContext).dismissProcessDialog();
        return gridViewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is its GridView itself, so identity is enough to match them.
        return arg0 == arg1;
    }

    @Override
    public void onWBResItemClick(List<StickerManager.WBResSelect> selectArray) {
        // With no listener set, the picks from a tap are dropped.
        if (onWBResItemClickListener != null) {
            onWBResItemClickListener.onWBResItemClick(selectArray);
        }
    }

    public void setStickerOnItemClickListener(OnWBResItemClickListener listener) {
        this.onWBResItemClickListener = listener;
    }


}
