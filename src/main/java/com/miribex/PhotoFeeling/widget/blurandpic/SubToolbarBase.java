/*
 * Base for sliding sub-toolbars: a subclass fills the inflated container in buildContent, the
 * owner calls attachTo with a parent group and a height, and show then adds this view and slides
 * the group in. hide empties both the toolbar container and the parent group. When an animation
 * this view listens to ends, the view hides itself. The context must be a CommonCollageActivity.
 */
package com.miribex.PhotoFeeling.widget.blurandpic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.template.activity.CommonCollageActivity;
import com.miribex.PhotoFeeling.widget.BottomBar;
import com.nineoldandroids.animation.Animator;

public abstract class SubToolbarBase extends RelativeLayout implements Animator.AnimatorListener{
   private BottomBar bottomBar;
   private FrameLayout toolbarContainer;
   public ViewGroup parentContainer;
   private int containerHeight;
   protected Context context;
   private boolean shown = false;
   public SubToolbarBase(Context context) {
      super(context);
      init();
   }
   public SubToolbarBase(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   private void init() {
      context = getContext();
      LayoutInflater.from(getContext()).inflate(R.layout.collage_view_base_sub_tool_bar, this, true);
      toolbarContainer = (FrameLayout)findViewById(R.id.sub_toolbar_container);
      LayoutParams lp = (LayoutParams)toolbarContainer.getLayoutParams();
      // buildContent runs inside the constructor, before the subclass's field initialisers, so an
      // override must not rely on its own fields.
      buildContent(toolbarContainer);
   }


   public SubToolbarBase show() {
      // Nothing is added unless attachTo gave a parent and a positive height.
      if (parentContainer != null && containerHeight > 0) {
         ((CommonCollageActivity)context).screenResizeHideTopbar(true);
         parentContainer.addView(this);
         BlurImageUtils.animateSlideIn(parentContainer, containerHeight);
         shown = true;
      }
      if(bottomBar != null) {
         bottomBar.setClickable(false);
      }
      return this;
   }

   /**
    * The parent's height is set to wrap content so it sizes to the toolbar; viewHeight is used
    * only as the slide distance in show.
    */
   public SubToolbarBase attachTo(ViewGroup parentContainer, int viewHeight) {
      containerHeight = viewHeight;
      this.parentContainer = parentContainer;
      ViewGroup.LayoutParams param = parentContainer.getLayoutParams();
      param.height = LayoutParams.WRAP_CONTENT;
      parentContainer.setLayoutParams(param);
      return this;
   }

   protected abstract void buildContent(ViewGroup container);
   public void hide()
   {
      toolbarContainer.removeAllViews();
      // Removes every child of the parent, not only this view.
      parentContainer.removeAllViews();
      shown = false;
      if(bottomBar != null) {
         bottomBar.setClickable(true);
         bottomBar = null;
      }
   }
   public void onAnimationCancel(Animator animation)
   {

   }
   public void onAnimationEnd(Animator animation) {
      // Ending any animation this object listens to hides the toolbar.
      hide();

   }

   public void onAnimationRepeat(Animator animation) {

   }

   public void onAnimationStart(Animator animation) {

   }
}
