/*
 * Shows collage templates from a TemplateManager in a ViewPager of grid pages and applies a tapped
 * template to a TemplateView. The constructor first splits the templates into pages of 12 in
 * buildPages. initViews then inflates the layout and sets up a PagerAdapter over the pagerItems
 * list, where addPagerItem builds one page holding every template. Clicking a template resets the
 * TemplateView's collage style, rotation and shadow, and releaseResources recycles the loaded
 * icons.
 */
package com.miribex.PhotoFeeling.template;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.template.activity.CommonCollageActivity;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.collagelib.resource.TemplateRes;
import com.miribex.PhotoFeeling.collage.TemplateView;
import org.aurona.libcommoncollage.widget.collage.TemplateManager;

public class TemplateResPreView extends FrameLayout {

    private Context context;
    TemplateManager styleSource;
    private ViewPager viewPager;

    /**
     * Set by buildPages to the template count divided by 12, rounded up.
     */
    private int pageCount = 0;

    List<TemplateResPreViewPagerItem> pagerItems;

    /**
     * Templates grouped by buildPages; each inner list holds at most 12 entries, and only the last
     * may hold fewer.
     */
    private List<List<TemplateRes>> pages = new ArrayList<List<TemplateRes>>();

    TemplateView templateView;

    public TemplateResPreView(Context context, TemplateManager pageSource, TemplateView templateView) {
        super(context);

        this.styleSource = pageSource;
        this.templateView = templateView;

        buildPages();

        initViews();

    }


    /**
     * Page size is fixed at 12. Example: 30 templates give pageCount 2 plus extra 6, so three
     * pages of 12, 12 and 6; 24 templates give two full pages and no short page; 0 templates give
     * no pages.
     */
    private void buildPages() {
        int esize = 12;
        pageCount = (styleSource.getCount() / esize);
        int extra = styleSource.getCount() % esize;
        if (extra > 0) {
            ++pageCount;
        }

        // With no remainder every page is full; otherwise all pages but the last are full, and the
        // last takes the extra templates starting at index (pageCount - 1) * 12.
        if (extra == 0) {
            int position = 0;
            for (int j = 0; j < pageCount; ++j) {
                List<TemplateRes> items = new ArrayList<TemplateRes>();
                for (int i = 0; i < esize; ++i) {
                    TemplateRes item = styleSource.getTemplate(i + position);
                    items.add(item);
                }
                pages.add(items);
                position += esize;
            }
        } else {
            int position = 0;
            for (int j = 0; j < pageCount - 1; ++j) {
                List<TemplateRes> items = new ArrayList<TemplateRes>();
                for (int i = 0; i < esize; ++i) {
                    TemplateRes item = styleSource.getTemplate(i + position);
                    items.add(item);
                }
                pages.add(items);
                position += esize;
            }
            List<TemplateRes> items = new ArrayList<TemplateRes>();
            for (int i = 0; i < extra; ++i) {
                TemplateRes item = styleSource.getTemplate(i + position);
                items.add(item);
            }
            pages.add(items);
        }
    }

    /**
     * context must be set before addPagerItem, which passes it to the page and later casts it to
     * CommonCollageActivity.
     */
    private void initViews() {
        context = getContext();

        this.pagerItems = new ArrayList<TemplateResPreViewPagerItem>();

        addPagerItem();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_template_res_pre, this, true);

        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Each page object is the view itself, so instantiateItem returns the view and
        // isViewFromObject compares by identity; destroyItem only detaches the view, which stays
        // in pagerItems and is re-added the next time instantiateItem runs.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                return pagerItems.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pagerItems.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pagerItems.get(position));

                return pagerItems.get(position);

            }
        };
        viewPager.setAdapter(mPagerAdapter);

    }


    /**
     * Puts every template, in TemplateManager order, into a single page.
     */
    private void addPagerItem() {
        List<TemplateRes> list = new ArrayList<TemplateRes>();
        for (int i = 0; i < styleSource.getCount(); ++i) {
            TemplateRes item = styleSource.getTemplate(i);
            list.add(item);
        }
        TemplateResPreViewPagerItem item = new TemplateResPreViewPagerItem(context, list);
        item.setOnResClickListener(new TemplateResPreViewPagerItem.OnResClickListener() {
            @Override
            public void onResClick(TemplateRes res) {
                // Templates without image frames are ignored.
                if (res.getImageFrames().size() < 1)
                    return;

                // The context must be a CommonCollageActivity or this cast throws
                // ClassCastException; the height is passed before the width.
                templateView.setCollageStyle(res, ((CommonCollageActivity) context).containerHeight, ((CommonCollageActivity) context).containerWidth);
                templateView.setRotationDegree(0);
                templateView.setShadow(false);
            }
        });
        pagerItems.add(item);
    }


    /**
     * After this styleSource is null and every icon bitmap bound so far is recycled, so those
     * previews cannot be drawn again.
     */
    public void releaseResources() {
        styleSource = null;

        for (TemplateResPreViewPagerItem item : pagerItems) {
            item.recycleHolders();
        }
    }


}
