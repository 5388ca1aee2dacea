/*
 * Provides a bottom panel over the shared TemplateView with three tools: the photo picker, a
 * template preview and the shadow and corner adjuster. Taps on its header drive setFunctionState.
 * The constructor adds the panel to the parent at 350 dp height and calls
 * screenResizeHideTopbar(true). show re-adds it after emptying the parent, and dismiss removes it
 * and calls screenResizeHideTopbar(false). The preview is built from the picker's TemplateManager
 * and rebuilt only when the pick count has changed since it was last built.
 */
package com.miribex.PhotoFeeling.photoselect;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.filterbar.BottomToolsHeader;
import com.miribex.PhotoFeeling.photoadjuest.InnerOuterConnerShadowAdjuest;
import com.miribex.PhotoFeeling.template.TemplateResPreView;
import com.miribex.PhotoFeeling.template.activity.CommonCollageActivity;
import com.miribex.PhotoFeeling.widget.blurandpic.BlurImageUtils;

import org.aurona.lib.collagelib.resource.TemplateRes;
import org.aurona.lib.screen.ScreenUtil;
import com.miribex.PhotoFeeling.collage.TemplateView;
import org.aurona.libcommoncollage.widget.collage.TemplateManager;

public class PhotoTempAdjuestView extends FrameLayout {
    private PhotoSelectView photoSelectView;
    private TemplateResPreView templatePreview;
    private InnerOuterConnerShadowAdjuest shadowAdjuest;
    private View randomButton;
    TemplateView templateView;
    private Context context;
    private BottomToolsHeader headerBar;
    private ViewGroup parentView;
    private int adjustHeight;
    FrameLayout contentLayout;
    PhotoTempAdjuestViewListener listener;

    public PhotoTempAdjuestView(Context context, ViewGroup parentViewGroup, TemplateView  templateView) {
        super(context);
        this.templateView = templateView;
        this.context = context;
        this.parentView = parentViewGroup;
        // 350 dp in pixels, used as the panel height and as the slide-in distance in show.
        adjustHeight = ScreenUtil.dip2px(this.context, 350);
        ViewGroup.LayoutParams fp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, adjustHeight);

        parentViewGroup.addView(this, fp);
        ((CommonCollageActivity) this.context).screenResizeHideTopbar(true);

        initViews();
    }

    /**
     * Pick count when the preview was last built. It starts at 0, so the middle tab builds nothing
     * while no photo is picked.
     */
    int lastPhotoCount;
    private void initViews() {
        LayoutInflater Inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        Inflater.inflate(R.layout.collage_photo_temp_adjust, this, true);

        randomButton = findViewById(R.id.collage_template_radom);

        headerBar = (BottomToolsHeader) findViewById(R.id.header);
        contentLayout = (FrameLayout) findViewById(R.id.content);

        // Creating the picker starts its media scan. It receives the header so it can enable or
        // disable the header's button as picks come and go.
        photoSelectView = new PhotoSelectView(context, templateView);
        photoSelectView.setHeaderBarForClickState(headerBar);
        photoSelectView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(photoSelectView);


        // The adjuster shares the content frame with the picker and stays hidden until the right
        // tab is chosen.
        shadowAdjuest = new InnerOuterConnerShadowAdjuest(context, templateView);
        shadowAdjuest.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(shadowAdjuest);
        shadowAdjuest.setVisibility(INVISIBLE);

        bindListeners();


    }

    private void bindListeners() {

        // Applies a random template from the picker's manager, with the index in [0, count); a
        // count of 5 gives 0 to 4. A template without image frames is skipped, and rotation and
        // shadow are reset on each change. Before the first crop there is no manager, so the
        // button does nothing.
        randomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                TemplateManager tempmanager = photoSelectView.getTemplateManager();
                if (tempmanager != null) {


                    // Math.random() is below 1, so the index never reaches the count.
                    int index = (int) (Math.random() * tempmanager.getCount());
                    TemplateRes m = tempmanager.getTemplate(index);
                    if (m.getImageFrames().size() >= 1) {
                        templateView.setCollageStyle(m,
                                ((CommonCollageActivity) context).containerHeight,
                                ((CommonCollageActivity) context).containerWidth);
                        templateView.setRotationDegree(0);
                        templateView.setShadow(false);

                    }


                }


            }
        });


        headerBar.setOnBottomToolsHeaderClickListener(new BottomToolsHeader.OnToolClickListener()

                                                      {
                                                          @Override
                                                          public void onToolClicked(BottomToolsHeader.ClickType clickType) {
                                                              setFunctionState(clickType);
                                                          }
                                                      }

        );
    }

    /**
     * Releases the preview's resources and detaches it; the next middle-tab visit builds a new
     * one.
     */
    private void removePreview() {
        if (templatePreview != null) {
            templatePreview.releaseResources();
            contentLayout.removeView(templatePreview);
            templatePreview = null;
        }

    }


    public void dismiss() {
        if (parentView != null) {
            parentView.removeView(this);

        }
        ((CommonCollageActivity) context).screenResizeHideTopbar(false);
    }

    /**
     * Every other child of the parent is removed first, so only this panel remains before it
     * slides in.
     */
    public void show(BottomToolsHeader.ClickType clickType) {
        parentView.removeAllViews();

        if (parentView != null) {
            parentView.addView(this);

        }
        headerBar.setViewState(clickType);
        setFunctionState(clickType);
        BlurImageUtils.animateSlideIn(parentView, adjustHeight);
        ((CommonCollageActivity) context).screenResizeHideTopbar(true);
    }


    /**
     * Releases the picker and the preview; the adjuster reference is only cleared.
     */
    public void release() {
        if (photoSelectView != null) {
            photoSelectView.release();
        }
        if (templatePreview != null) {
            templatePreview.releaseResources();
            templatePreview = null;
        }
        if (shadowAdjuest != null) {
            shadowAdjuest = null;
        }
    }

    public PhotoSelectView getPhotoSelectView() {
        return photoSelectView;
    }

    /**
     * IV_LEFT shows the picker, IV_MID the template preview and IV_RIGHT the shadow adjuster.
     * CANSEL and OK close the panel and notify the listener.
     */
    public void setFunctionState(BottomToolsHeader.ClickType type) {
        switch (type) {

        case IV_LEFT:
            photoSelectView.setVisibility(VISIBLE);
            if (templatePreview != null)
                templatePreview.setVisibility(INVISIBLE);
            shadowAdjuest.setVisibility(INVISIBLE);
            int cc = contentLayout.getChildCount();


            break;
        case IV_MID:
            photoSelectView.setVisibility(INVISIBLE);


            if (templatePreview != null)
                templatePreview.setVisibility(VISIBLE);
            shadowAdjuest.setVisibility(INVISIBLE);
            int currentCount = photoSelectView.getCountSelectPic();
            // lastPhotoCount is updated only after a preview is built, so a missing manager is
            // retried on the next visit.
            if (lastPhotoCount != currentCount) {
                TemplateManager templateManager2 = photoSelectView.getTemplateManager();
                removePreview();
                // There is no manager while no photo is picked or a crop is still running.
                if (templateManager2 != null) {
                    templatePreview = new TemplateResPreView(context, templateManager2, templateView);
                    templatePreview.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    contentLayout.addView(templatePreview);
                    lastPhotoCount = currentCount;
                }

            }

            break;
        case IV_RIGHT:
            photoSelectView.setVisibility(INVISIBLE);

            if (templatePreview != null)
                templatePreview.setVisibility(INVISIBLE);
            shadowAdjuest.setVisibility(VISIBLE);
            break;
        case CANSEL:
            dismiss();
            // Cancelling with no photo picked ends the activity.
            if (photoSelectView.getCountSelectPic() == 0)
                ((Activity) context).finish();
            if (listener !=null)
                listener.onFinish();
            break;


        case OK:
            // OK closes the panel only when at least one photo is picked; the listener is notified
            // either way.
            if (photoSelectView.getCountSelectPic() > 0)
                dismiss();
            if (listener !=null)
                listener.onFinish();

            break;
        }
    }

    public void setOnPhotoTempAdjuestViewListener(PhotoTempAdjuestViewListener listener) {
        this.listener = listener;
    }


    /**
     * Notified after each cancel or OK tap on the header.
     */
    public interface PhotoTempAdjuestViewListener{
        void onFinish();
    }
}
