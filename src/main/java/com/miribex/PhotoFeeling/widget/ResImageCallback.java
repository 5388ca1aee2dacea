package com.miribex.PhotoFeeling.widget;

import org.aurona.lib.resource.adapter.ResourceAdapter;
import org.aurona.lib.resource.view.ResImageLayout;

/**
 * A view that shows one ResourceAdapter, frees it on release, and reports taps through the listener.
 */
public interface ResImageCallback {
    /**
     * 绑定资源
     * 
     * @param res
     *            资源对象
     */
    public void bindRes(ResourceAdapter res);

    /**
     * 释放资源
     * 
     */
    public void release();

    /**
     * 设置资源选择的事件Listener
     * 
     * @param itemClickListener
     *            事件对象
     */
    public void setItemClickListener(ResImageLayout.ItemClickListener itemClickListener);
}
