/*
 * Previews a light-leak overlay on the source image, lets the user pick, rotate or mirror
 * overlays, and then renders the final blend. initContentView passes this.manager to setAdapter,
 * so initIntentParam must have created it first. onResume reads the source and loads the first
 * overlay once. Each overlay change replaces the shared layer bitmap, recycling the old one, and
 * reloads the view with src, layer and a new blend filter. Accepting copies the view's alpha, hue
 * and scale offsets into a filter that runs asynchronously, and filteredToApp then closes the
 * screen.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.resource.manager.LightLeakManager;
import com.miribex.PhotoFeeling.view.LightLeakView;
import com.miribex.PhotoFeeling.widget.InterceptTouchRLayout;
import com.miribex.PhotoFeeling.widget.LightLeakAdapter;

import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.filter.gpu.blend.GPUImageLightLeakBlendFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.holder.BitmapHolder;
import org.aurona.lib.resource.widget.WBHorizontalListView;

/**
 * Blends a selectable light-leak layer over BitmapHolder.input. Accepting hands the output
 * back through BitmapHolder.result with RESULT_OK, and back or a missing source ends
 * with RESULT_CANCELED.
 */
public class LightLeakFragment
  extends LidowFragmentFather
  implements AdapterView.OnItemClickListener, InterceptTouchRLayout.TouchEventCallback, LightLeakAdapter.LightLeakActionListener
{
  private LightLeakAdapter adapter;
  private View bt_cancel;
  private View bt_ok;
  private InstaFilterRes curFilterRes;
  private float filterPercent = 1.0F;
  /**
   * Stays true until the first onResume loads the default overlay, so later resumes keep the
   * overlay the user picked.
   */
  private boolean iniFlag = true;
  /**
   * This fragment owns the overlay bitmap: every replacement recycles the previous one, and
   * onDestroy recycles the last one.
   */
  private Bitmap layer;
  private WBHorizontalListView layerIconScrollView;
  private LightLeakView lightLeakView;
  private LightLeakManager manager;
  private Bitmap src;
  private int srcRotation;
  private FrameLayout toolBarLayout;
  
  // Flip vertically, then rotate by 180 degrees, which mirrors the layer horizontally
  private void horiMirror()
  {
    if (this.layer != null)
    {
      Matrix matrix = new Matrix();
      // Both pivots use integer division, so for a 101-pixel-wide layer the horizontal pivot is
      // 50.
      matrix.postScale(1.0F, -1.0F, this.layer.getWidth() / 2, this.layer.getHeight() / 2);
      matrix.postRotate(180.0F, this.layer.getWidth() / 2, this.layer.getHeight() / 2);
      Bitmap turned = Bitmap.createBitmap(this.layer, 0, 0, this.layer.getWidth(), this.layer.getHeight(), matrix, true);
      // Bitmap.createBitmap can return its source unchanged, so the old bitmap is recycled only
      // when a new one came back.
      if ((this.layer != turned) && (this.layer != null) && (!this.layer.isRecycled())) {
        this.layer.recycle();
      }
      this.layer = turned;
    }
  }
  
  private void rightRotare()
  {
    this.srcRotation += 90;
    if (this.srcRotation > 360) {
      this.srcRotation = 0;
    }
    if (this.layer != null)
    {
      Matrix matrix = new Matrix();
      matrix.postRotate(90.0F, this.layer.getWidth() / 2, this.layer.getHeight() / 2);
      // For a non-square layer the output swaps dimensions, so a 400x300 overlay becomes 300x400.
      Bitmap turned = Bitmap.createBitmap(this.layer, 0, 0, this.layer.getWidth(), this.layer.getHeight(), matrix, true);
      if ((this.layer != turned) && (this.layer != null) && (!this.layer.isRecycled())) {
        this.layer.recycle();
      }
      this.layer = turned;
    }
  }
  
  @Override
  public void clickMirror()
  {
    horiMirror();
    // The view is reloaded with a new filter so that the preview shows the transformed layer.
    this.lightLeakView.setImage(this.src, this.layer, new GPUImageLightLeakBlendFilter());
  }
  
  @Override
  public void clickRotare()
  {
    rightRotare();
    this.lightLeakView.setImage(this.src, this.layer, new GPUImageLightLeakBlendFilter());
  }
  
  protected void filteredToApp(Bitmap bitmap)
  {
    // The result is published only when it is a live bitmap distinct from the source. Clearing the
    // view drops its reference to the images. RESULT_OK is set either way.
    if ((bitmap != this.src) && (bitmap != null) && (!bitmap.isRecycled()))
    {
      BitmapHolder.result = bitmap;
      this.lightLeakView.setImage(null);
    }
    setResult(Activity.RESULT_OK, null);
    dismissProcessDialog();
    finish();
  }
  
  @Override
  protected void initContentView()
  {
    setContentView(R.layout.activity_light_leak);
    this.lightLeakView = ((LightLeakView)findViewById(R.id.img_src));
    this.toolBarLayout = ((FrameLayout)findViewById(R.id.toolbar));
    this.layerIconScrollView = ((WBHorizontalListView)findViewById(R.id.hrzListView));
    setAdapter(this.manager);
    this.bt_cancel = findViewById(R.id.light_leak_back);
    this.bt_cancel.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        LightLeakFragment.this.onBackPressed();
      }
    });
    this.bt_ok = findViewById(R.id.overlayAccept);
    this.bt_ok.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        LightLeakFragment.this.onOkClick();
      }
    });
    ((InterceptTouchRLayout)findViewById(R.id.rootLayout)).setTouchEventCall(this);
  }
  
  @Override
  protected void initIntentParam()
  {
    // This must run before initContentView, because setAdapter hands this manager to the adapter.
    this.manager = new LightLeakManager(PhotoFeelingApplication.getContext());
    this.manager.initResource();
  }
  
  @Override
  protected void measureNoAd() {}
  
  @Override
  public boolean onBackPressed()
  {
    // Backing out leaves BitmapHolder.result untouched, so onDestroy will not recycle the source
    // on this path.
    setResult(Activity.RESULT_CANCELED, null);
    finish();
    return true;
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // src is the BitmapHolder.input object. It is recycled only after a result was published, and
    // only when it is not that result.
    if (BitmapHolder.result != null)
    {
      if ((this.src != null) && (!this.src.isRecycled()) && (this.src != BitmapHolder.result))
      {
        this.src.recycle();
        this.src = null;
      }
      // The static result reference is cleared here as well.
      BitmapHolder.result = null;
    }
    // This releases the last overlay that the fragment loaded or transformed.
    if ((this.layer != null) && (!this.layer.isRecycled()))
    {
      this.layer.recycle();
      this.layer = null;
    }
    if (this.adapter != null) {
      this.adapter.releaseAll();
    }
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The old overlay is recycled before the new one is loaded. reset puts the view back to its
    // reset state before it gets the new overlay.
    this.adapter.setSelectedPosition(position);
    this.curFilterRes = ((InstaFilterRes)this.adapter.getItem(position));
    if ((this.layer != null) && (!this.layer.isRecycled()))
    {
      this.layer.recycle();
      this.layer = null;
    }
    this.layer = this.curFilterRes.getLocalImageBitmap();
    GPUImageLightLeakBlendFilter filter = new GPUImageLightLeakBlendFilter();
    this.lightLeakView.reset();
    this.lightLeakView.setImage(this.src, this.layer, filter);
  }
  
  protected void onOkClick()
  {
    showProcessDialog();
    // The preview view is paused before the final render starts.
    this.lightLeakView.onPause();
    // Posting defers the render to a later pass of the main looper, after showProcessDialog has
    // returned.
    new Handler().post(new Runnable()
    {
      @Override
      public void run()
      {
        // Disabling OK stops a second tap from starting another render.
        LightLeakFragment.this.bt_ok.setEnabled(false);
        GPUImageLightLeakBlendFilter filter = new GPUImageLightLeakBlendFilter();
        filter.setBitmap(LightLeakFragment.this.layer);
        // These three offsets carry the adjustments from the preview into the rendered output.
        filter.setMix(LightLeakFragment.this.lightLeakView.getAlphaOffset());
        filter.setHue(LightLeakFragment.this.lightLeakView.getHueOffset());
        filter.setLightLeakScale(LightLeakFragment.this.lightLeakView.getScaleOffset());
        // The source is filtered asynchronously, and the callback hands the output to
        // filteredToApp.
        GPUFilter.filterBitmapAsync(LightLeakFragment.this.src, filter, new OnPostFilteredListener()
        {
          @Override
          public void postFiltered(Bitmap filtered)
          {
            LightLeakFragment.this.filteredToApp(filtered);
          }
        });
      }
    });
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // The source is read again on every resume rather than cached across resumes.
    this.src = BitmapHolder.input;
    if ((this.src != null) && (!this.src.isRecycled())) {
      this.lightLeakView.setImage(this.src);
    } else {
      // When the input is missing or recycled, the screen ends with RESULT_CANCELED and shows a
      // toast. The return skips loading the overlay.
      setResult(Activity.RESULT_CANCELED, null);
      finish();
      Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
      return;
    }
    if (this.iniFlag)
    {
      // The item at position 0 is the default overlay, which requires the adapter to hold at least
      // one item.
      this.curFilterRes = ((InstaFilterRes)this.adapter.getItem(0));
      if ((this.layer != null) && (!this.layer.isRecycled()))
      {
        this.layer.recycle();
        this.layer = null;
      }
      this.layer = this.curFilterRes.getLocalImageBitmap();
      GPUImageLightLeakBlendFilter filter = new GPUImageLightLeakBlendFilter();
      this.lightLeakView.reset();
      this.lightLeakView.setImage(this.src, this.layer, filter);
      this.iniFlag = false;
    }
  }
  
  @Override
  public void onTouchEvent(MotionEvent event)
  {
    // Touches that arrive before the view is found are ignored.
    if (this.lightLeakView != null) {
      this.lightLeakView.handleTouch(event);
    }
  }
  
  public void setAdapter(LightLeakManager manager)
  {
    // The adapter reports mirror and rotate taps through the listener, and item clicks come back
    // through onItemClick.
    this.adapter = new LightLeakAdapter(getActivity(), manager);
    this.adapter.setListener(this);
    this.layerIconScrollView.setAdapter(this.adapter);
    this.layerIconScrollView.setOnItemClickListener(this);
  }
}
