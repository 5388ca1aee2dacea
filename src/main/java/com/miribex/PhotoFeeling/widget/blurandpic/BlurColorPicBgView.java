/*
 * Bottom panel with a three-tab header that swaps its container between the blur bar, a colour
 * palette and a picker of stock background images, all of which set the background of the same
 * TemplateView. Calls must come in order: setTemplateView, then setup, then show2, which slides
 * the panel into the host group, fills the blur list and opens the blur tab; hide removes it
 * again. Online images are fetched with OnlineImageLoader, and a downloading flag refuses further
 * picks until the load finishes or about five seconds pass. The context must be a
 * CommonCollageActivity.
 */
package com.miribex.PhotoFeeling.widget.blurandpic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.filterbar.BottomToolsHeader;
import com.miribex.PhotoFeeling.template.activity.CommonCollageActivity;
import com.miribex.PhotoFeeling.widget.blurandpic.colorbg.PaintColorBarView;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.onlineImage.OnlineImageLoader;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBColorRes;
import com.miribex.PhotoFeeling.collage.TemplateView;
import org.aurona.libcommoncollage.widget.background.Common_Collage_BackgroundView_ImageView;

public class BlurColorPicBgView extends FrameLayout {
   /**
    * Field initialisers run after the FrameLayout constructor, so this holds the context passed
    * in.
    */
   private Context context = getContext();
   private ViewGroup parentView;
   private TemplateView templateView;

   public BottomToolsHeader header;
   public FrameLayout container;
   BlurBarAddpicView blurBarView;
   PaintColorBarView paintColorBar;
   Common_Collage_BackgroundView_ImageView backgroundView;
   public BlurColorPicBgView(Context context) {
      super(context);
      LayoutInflater.from(getContext()).inflate(R.layout.blur_view, this, true);
      header=(BottomToolsHeader)findViewById(R.id.header);
      header.setBtnClickable(true);
      header.setIconStyle(BottomToolsHeader.IconStyle.BLUR);
      container=(FrameLayout)findViewById(R.id.container);
      header.setOnBottomToolsHeaderClickListener(new BottomToolsHeader.OnToolClickListener(){
         @Override
         public void onToolClicked(BottomToolsHeader.ClickType clickType) {
            onHeaderClick(clickType);
         }
      });
   }

   private void onHeaderClick(BottomToolsHeader.ClickType clickType)
   {
      // Every header click clears the container first, so only one tab's view is shown; for CANSEL
      // and OK the container is left empty before hiding.
      container.removeAllViews();
      switch (clickType)
      {
         case IV_LEFT:
            container.addView(blurBarView);
            break;

         case IV_MID:
            container.addView(paintColorBar);
            break;

         case IV_RIGHT:
            // A new image picker is built on each right-tab click and kept in backgroundView for
            // hide and release to dispose.
            backgroundView=new Common_Collage_BackgroundView_ImageView(context,null,110,2,true);
            backgroundView.setOnCommonCollageBackgroundImageChooseListener(new Common_Collage_BackgroundView_ImageView.OnCommonCollageBackgroundImageChooseListener() {
               @Override
               public void onChooseNone() {

               }

               @Override
               public void onImageChoose(WBRes res) {
                  // While an online image is still loading, further picks are refused.
                  if(downloading)
                  {
                     Toast.makeText(getContext(),"downloading!",Toast.LENGTH_LONG).show();
                     return;
                  }
                  if(res instanceof WBImageRes)
                  {
                     WBImageRes imageRes=(WBImageRes) res;
                     // Online images need a download first; local ones are set on the template and
                     // drawn at once.
                     if(((WBImageRes)res).getImageType()== WBRes.LocationType.ONLINE)
                     {
                        loadOnlineImage(imageRes.getImageFileName(),res);

                     }
                     else
                     {
                        templateView.setBackgroundResource(res);
                        templateView.refreshBackground();

                     }
                  }
               }
            });
            container.addView(backgroundView);
            break;
         case CANSEL:
         case OK:
            // Cancel and confirm both just hide; nothing here restores the earlier background.
            hide();
            break;
         default:
            break;
      }
   }

   /**
    * Builds the blur bar with templateView, so setTemplateView must run first. The blur bar is
    * added to the container now, while the colour bar waits for the middle tab; animationTarget
    * becomes the group the panel is shown in.
    */
   public BlurColorPicBgView setup(ViewGroup animationTarget)
   {
      parentView=animationTarget;
      blurBarView=new BlurBarAddpicView(context).setTemplate(templateView);
      blurBarView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
      container.addView(blurBarView);

      paintColorBar=new PaintColorBarView(context);
      paintColorBar.setOnPaintColorChangListener(new PaintColorBarView.OnPaintColorChangListener() {
         @Override
         public void setPaintColor(int color) {
            // Each colour pick becomes a new colour resource set straight onto the template.
            WBColorRes colorRes = new WBColorRes();
            colorRes.setContext(context);
            colorRes.setName("color");
            colorRes.setColor(color);
            templateView.setBackgroundResource(colorRes);
            templateView.refreshBackground();
         }
      });
      paintColorBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

      return this;
   }

   public BlurColorPicBgView setTemplateView(TemplateView template) {
      templateView = template;
      return this;
   }

   public void show2() {
      ((CommonCollageActivity)context).screenResizeHideTopbar(true);
      // removeAllViews runs before the parent check, so a panel that sat in parentView is detached
      // again. The block below therefore runs on every call unless the panel is attached to
      // another group, and it rebuilds the blur list from the current photos and reopens the blur
      // tab.
      BlurImageUtils.animateSlideIn(parentView, ScreenUtil.dip2px(context, 161.0F));
      parentView.removeAllViews();
      if (this.getParent() == null) {
         parentView.addView(this);
         blurBarView.populateBackgrounds();
         onHeaderClick(BottomToolsHeader.ClickType.IV_LEFT);
         header.setViewState(BottomToolsHeader.ClickType.IV_LEFT);
      }
   }


   /**
    * Picker results go to the blur bar, which started the picker.
    */
   public void handleActivityResult(int requestCode, int resultCode, Intent data) {
      blurBarView.handleActivityResult(requestCode, resultCode, data);
   }
   /**
    * True from the start of an online download until the image arrives or the 5001 ms timer fires.
    */
   private boolean downloading=false;

   public void loadOnlineImage(String onlineImageURL,final WBRes wbres)
   {
      // Only URLs containing this path are loaded; any other URL shows a network message instead.
      if(onlineImageURL.contains("material_pics/lidow"))
      {
         OnlineImageLoader onlineImageLoader=new OnlineImageLoader();
         // A non-null return is used as an image that is ready now; otherwise the listener
         // supplies it later.
         Bitmap bitmap=onlineImageLoader.loadImage(this.getContext(), onlineImageURL, new OnlineImageLoader.ImageLoadListener() {
            @Override
            public void imageLoaded(Bitmap bitmap) {
               // Clears the flag so picks are accepted again; a timer that fires later finds it
               // false and shows nothing.
               downloading=false;
               templateView.setBackgroundResource(wbres);
               templateView.setBackgroundBitmap(bitmap);

            }

            @Override
            public void imageLoadedError(Exception e) {

            }
         });

         if(bitmap != null)
         {

            templateView.setBackgroundResource(wbres);
            templateView.setBackgroundBitmap(bitmap);
         }
         else
         {
            // Blocks picks and starts a 5001 ms timer; if the listener has not cleared the flag by
            // then, the flag is reset and an error toast appears. The load itself goes on, so an
            // image that arrives late still becomes the background.
            downloading=true;
            (new Handler()).postDelayed(new Runnable() {
               public void run() {
                  if(downloading)
                  {
                     downloading=false;
                     Toast.makeText(getContext(),"error!",Toast.LENGTH_LONG).show();
                  }

               }
            }, 5001L);

            Toast.makeText(this.getContext(), "Waiting for download!", Toast.LENGTH_LONG).show();
         }
      }
      else
      {
         Toast.makeText(context, "Please open the network", Toast.LENGTH_SHORT).show();
      }
   }



   /**
    * Gives the top bar back to the activity and, if the panel is attached, detaches it and
    * disposes the image picker so that it is rebuilt on the next right-tab click.
    */
   public void hide() {
      ((CommonCollageActivity)context).screenResizeHideTopbar(false);
      if(this.getParent() != null) {
         parentView.removeView(this);
         if(backgroundView!=null) {
            backgroundView.dispose();
            backgroundView = null;
         }
      }
   }
   /**
    * Final cleanup that frees the blur bar's bitmaps and disposes the image picker; setup must
    * have run, since blurBarView is used without a check.
    */
   public void release()
   {
      blurBarView.release();
      if(backgroundView!=null) {
         backgroundView.dispose();
         backgroundView = null;
      }
   }
}
