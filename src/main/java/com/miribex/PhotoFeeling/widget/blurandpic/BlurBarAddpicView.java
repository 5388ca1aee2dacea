/*
 * Builds the blur panel: a seek bar for strength, a horizontal list of the collage photos as
 * candidate sources, a none button, and an add button that opens the gallery picker. Picking a
 * photo, releasing the seek bar or returning with a gallery image all end in applyBlur. applyBlur
 * shrinks the chosen source to 200 by 200, blurs it, stores it in BitmapIoCache under
 * "backgroundBitmap" and hands the template a CacheBitmapRes naming that key. The chosen source
 * and strength are kept in BlurSettings, so they outlast this view. setTemplate must run before
 * populateBackgrounds, clicks or results, and the host activity must pass its results to
 * handleActivityResult.
 */
package com.miribex.PhotoFeeling.widget.blurandpic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import com.miribex.PhotoFeeling.collage.TemplateView;
import org.aurona.libcommoncollage.widget.background.CacheBitmapRes;

public class BlurBarAddpicView extends FrameLayout implements View.OnClickListener {
   private SeekBar blurSeekBar;
   private WBHorizontalListView functionArea;
   private TemplateView template;
   private View addButton;
   private View noneButton;
   private BlurBackgroundAdapter adapter;
   private Activity activity;
   public BlurBarAddpicView(Context context) {
      super(context);
      // The context must be an Activity, because the picker is started from it.
      activity=(Activity)context;
      LayoutInflater.from(getContext()).inflate(R.layout.collage_view_template_blur, this, true);

      blurSeekBar = (SeekBar)findViewById(R.id.seek_bar_blur);

      blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the stored value changes while dragging; the blur is applied once, on release,
            // in onStopTrackingTouch.
            BlurSettings.setBlurProgress(progress);

         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {

         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {

            applyBlur(BlurSettings.getSelectedIndex(),BlurSettings.getBlurProgress());
         }
      });

      noneButton=findViewById(R.id.ly_blur_none);
      noneButton.setOnClickListener(this);

      addButton=findViewById(R.id.ly_blur_add);
      addButton.setOnClickListener(this);

      // The list gets its adapter later, in populateBackgrounds.
      functionArea=(WBHorizontalListView)findViewById(R.id.function_area);

   }

   // index -1 uses the picked picture stored as "backgroundSrc"
   private void applyBlur(int other_index,int value)
   {
      // An index within the photo list selects that photo; any other index except -1 leaves
      // temp_bitmap null, so the background stays as it was.
      Bitmap temp_bitmap=null;
      if(template.photoBitmaps!=null&&template.photoBitmaps.size()>0&& other_index < template.photoBitmaps.size()&&other_index>=0)
         temp_bitmap=org.aurona.lib.bitmap.BitmapUtil.resize(template.photoBitmaps.get(other_index),200,200);
      else if(other_index==-1)
          temp_bitmap= org.aurona.lib.bitmap.BitmapUtil.resize(org.aurona.lib.io.BitmapIoCache.getBitmap("backgroundSrc"),200,200);
      // Progress 0..100 becomes a fraction and then a radius of up to 55: progress 50 gives 0.5
      // and radius 27, while progress 0 skips blurring and uses the shrunk bitmap as it is.
      float realValue= value /100f;
      if(realValue!=0&&temp_bitmap!=null&&!temp_bitmap.isRecycled()){
         temp_bitmap=    FastBlurFilter.blur(temp_bitmap, (int)(realValue*55),true);
      }
      if(temp_bitmap!=null&&!temp_bitmap.isRecycled()) {
         // The template reads the bitmap from the cache through the key that the resource names,
         // so the key put here and the one set below must match.
         org.aurona.lib.io.BitmapIoCache.putBitmap("backgroundBitmap", temp_bitmap);
         CacheBitmapRes backgroundResource = new CacheBitmapRes();
         backgroundResource.setCacheKey("backgroundBitmap");
         template.setBackgroundResource(backgroundResource);
         template.refreshBackground();
         temp_bitmap.recycle();
      }
   }

   /**
    * Also moves the seek bar to the stored progress, so a new panel starts at the strength last
    * chosen, which is 50 at first.
    */
   public BlurBarAddpicView setTemplate(TemplateView template) {
      this.template = template;
      int progress = BlurSettings.getBlurProgress();
      blurSeekBar.setProgress(progress);
      return this;
   }

   /**
    * Builds one 100 by 100 thumbnail per collage photo in photo order, so a list position equals a
    * photo index, which applyBlur relies on; template must already be set and photoBitmaps must be
    * non-null.
    */
   public void populateBackgrounds() {
      int photoCount = template.photoBitmaps.size();
      BlurBitmapRes[] bitmaps = new BlurBitmapRes[photoCount];
      for (int i = 0; i < photoCount; i++) {
         bitmaps[i] = new BlurBitmapRes();
         bitmaps[i].setContext(getContext());
         bitmaps[i].setBitmap(org.aurona.lib.bitmap.BitmapUtil.resize(template.photoBitmaps.get(i),100,100));
      }
      adapter = new BlurBackgroundAdapter(getContext(), bitmaps);
      // Restores the highlight from BlurSettings; -1 and -2 match no row.
      adapter.setSelectedPosition(BlurSettings.getSelectedIndex());
      functionArea.setAdapter(adapter);
      functionArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int pos, long time) {

            BlurSettings.setSelectedIndex(pos);
            adapter.setSelectedPosition(pos);
            noneButton.setSelected(false);
            // Scrolls by pos times the item size: with items 60 pixels wide, tapping pos 2 scrolls
            // to 120.
            functionArea.scrollToX((int)(pos*getResources().getDimension(R.dimen.adapter_item_container_size)));
            applyBlur(pos,BlurSettings.getBlurProgress());
         }
      });

   }


   /**
    * Only results with RESULT_OK and request code 257, the code onClick uses for the picker,
    * change anything.
    */
   public void handleActivityResult(int requestCode, int resultCode, Intent data) {
      if (resultCode == Activity.RESULT_OK) {
         Uri selectedImageUri = data.getData();
         Bitmap bmp = null;

         // With no URI, the image URI is read from the intent's extras; failing that, the
         // picker's small bitmap in the "data" extra is used.
         if (selectedImageUri == null && data.getExtras() != null) {
            selectedImageUri = org.aurona.lib.io.IntentUriUtil.getUri(data);
            if (selectedImageUri == null) {
               Bitmap photo = (Bitmap)data.getExtras().get("data");
               bmp = photo;
            }
         }
         if (selectedImageUri != null) {
            // Decodes using the template's current width and height; if either is 0, cropToAspect
            // returns the decoded bitmap uncropped.
            bmp = BlurImageUtils.loadScaledBitmap(getContext(), selectedImageUri, template.getWidth(), template.getHeight());
         }

         if (bmp != null && !bmp.isRecycled()) {
            if (requestCode == 257 ) {
               // Index -1 makes applyBlur read the picture back from the cache under
               // "backgroundSrc", so it is stored before applyBlur runs.
               BlurSettings.setSelectedIndex(-1);
               org.aurona.lib.io.BitmapIoCache.putBitmap("backgroundSrc", Bitmap.createBitmap(bmp));
               applyBlur(BlurSettings.getSelectedIndex(),BlurSettings.getBlurProgress());
               noneButton.setSelected(false);
            }
         }
      }
   }

   /**
    * Drops the template and activity and frees the adapter's row bitmaps; the view must not be
    * used afterwards.
    */
   public void release() {
      template = null;
      activity =null;
      if (adapter != null) {
         adapter.recycleViews();
         adapter = null;
      }
   }

   @Override
   public void onClick(View view) {
      // Either button clears the selection: -2 matches no photo, and applyBlur ignores it. The
      // adapter must already exist, so populateBackgrounds has to run before a click.
      BlurSettings.setSelectedIndex(-2);
      adapter.setSelectedPosition(-2);
      if(template!=null)
      {
         if(view.getId()==R.id.ly_blur_none){
            template.resetBackground();
            noneButton.setSelected(true);
         }
         else if(view.getId()==R.id.ly_blur_add){
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            photoPickerIntent.setType("image/*");

            // The result comes back to the activity, which must forward it to handleActivityResult
            // with code 257.
            activity.startActivityForResult(photoPickerIntent, 257);

         }

      }
   }

}
