/*
 * Hosts a GPU-rendered photo with a light-leak blend filter and lets touch gestures adjust three
 * filter parameters: pinch changes the leak scale, horizontal drags change hue, and vertical drags
 * change mix. handleTouch is the entry point: it feeds each event to the scale detector first, and
 * only if no scale step ran does it move the floating progress indicator and pass the event to the
 * scroll detector. Each detector callback writes to a shared offset field and then calls the
 * matching apply method, which clamps the value and pushes it to the filter. setImage must supply
 * the filter before any change reaches the render; until then the apply methods only clamp.
 */
package com.miribex.PhotoFeeling.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.widget.AlphaProgressView;
import com.miribex.PhotoFeeling.widget.HueProgressView;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.filter.gpu.blend.GPUImageLightLeakBlendFilter;
import org.aurona.lib.util.SettingsStore;
import org.aurona.lib.screen.ScreenUtil;

public class LightLeakView extends FrameLayout
{
	//store the gpuimage control
	private GPUImageView gpuImageView;
	
	
	/**
	 * Cleared before each event and set by onScale, so handleTouch can skip scroll handling for
	 * events that produced a scale step.
	 */
	private boolean scaleHandled;   
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Current leak scale, clamped to 0..0.5. scaleBase is its value at the start of the pinch, and
	 * the pinch delta is added to that base.
	 */
	private float scaleOffset;
	private float scaleBase;
	private float hueOffset;
	private float alphaOffset = 1.0f;
	/**
	 * Chooses which parameter a locked drag edits: true for mix, false for hue. Only meaningful
	 * while directionLocked is set, which lasts until ACTION_UP.
	 */
	private boolean alphaScroll = false;
	private boolean directionLocked = false;  
	private Point touchPoint;
	private AlphaProgressView alphaProgress;
	private HueProgressView hueProgress;
	private RelativeLayout topLayout;
	private Bitmap promptBitmap;
	
	private GPUImageLightLeakBlendFilter lightLeakFilter;
	
	public LightLeakView(Context context, AttributeSet attr)
	{
		super(context, attr);
        initViews();
	}

	private int progressSize;
	private int touchSlop = 20;
	
	private void initViews()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_light_leak,this, true);
		gpuImageView = (GPUImageView)findViewById(R.id.gpu_img);
		topLayout = (RelativeLayout)findViewById(R.id.top_view_layout);
		// Each indicator is a square a quarter of the screen width, e.g. 270px on a 1080px-wide
		// screen.
		progressSize = ScreenUtil.getScreenWidth(getContext()) / 4;
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(progressSize, progressSize);
		touchPoint = new Point();
		alphaProgress = new AlphaProgressView(getContext());
		topLayout.addView(alphaProgress, progressParams);
		alphaProgress.setVisibility(View.INVISIBLE);
		
		hueProgress = new HueProgressView(getContext());
		RelativeLayout.LayoutParams progressParams1 = new RelativeLayout.LayoutParams(progressSize, progressSize);
        topLayout.addView(hueProgress, progressParams1);
        hueProgress.setVisibility(View.INVISIBLE);
		
		gestureDetector = new GestureDetector(getContext(), new ScrollListener());
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
		// touchSlop is first a dp value (20) and is converted here to pixels. It is the horizontal
		// gap kept between the finger and the indicator.
		touchSlop = ScreenUtil.dip2px(getContext(), touchSlop);
		
		// A null setting means the gesture prompt has never been dismissed. The prompt image is
		// then shown as the overlay background until handleTouch records the first touch.
		String temp = SettingsStore.getString(getContext(), ".temp", "light_leak_prompt");
		if(temp == null)
		{
			promptBitmap = BitmapUtil.loadAssetBitmap(getResources(), "lightleaks/prompt/gesture.webp");
			if(promptBitmap != null && !promptBitmap.isRecycled())
			{
				topLayout.setBackgroundDrawable(new BitmapDrawable(promptBitmap));
			}
		}
	}
	
	/**
	 * Positions the indicator to the left of the finger and vertically centred on it. With
	 * progressSize 270 and slop 60px, a touch at x=500 gives left 170. Each axis keeps its old
	 * position when the finger is too close to the top or bottom edge, or too close to the left
	 * edge.
	 */
	private void updateProgressPosition(float x, float y)
	{
		if(y > (progressSize / 2)  &&   y < ( getHeight() - progressSize / 2))
		{
			touchPoint.y = (int)y - progressSize / 2;
		}
		if(x > progressSize + touchSlop)
			touchPoint.x  = (int)x - progressSize - touchSlop;
	}
	private void updateHueView()
	{
		applyHue();
		if(hueProgress.getVisibility() != View.VISIBLE)
		{
			hueProgress.setVisibility(View.VISIBLE);
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)hueProgress.getLayoutParams();
		layoutParams.leftMargin = touchPoint.x;
		layoutParams.topMargin = touchPoint.y;
		hueProgress.setLayoutParams(layoutParams);
		// Maps hue 0..360 to a 0..100 progress, e.g. hue 180 shows 50.
		hueProgress.setProgress((int)(hueOffset * 100 / 360.0f));
	}
    
	private void updateAlphaView()
	{
		applyAlpha();
		if(alphaProgress.getVisibility() != View.VISIBLE)
		{
			alphaProgress.setVisibility(View.VISIBLE);
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)alphaProgress.getLayoutParams();
		layoutParams.leftMargin = touchPoint.x;
		layoutParams.topMargin = touchPoint.y;
		alphaProgress.setLayoutParams(layoutParams);
		// Mix 0..1 maps to 0..100, e.g. 0.35 shows 35.
		alphaProgress.setProgress((int)(alphaOffset * 100));
	}
	
	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener 
	{
	      
		@Override
		public boolean onScale(ScaleGestureDetector detector)  
		{
		 	if(alphaProgress.getVisibility() == View.VISIBLE)
		 	{
		 		alphaProgress.setVisibility(View.INVISIBLE);
		 	}
		 	if(hueProgress.getVisibility() == View.VISIBLE)
		 	{
		 		hueProgress.setVisibility(View.INVISIBLE);
		 	}
			float tempScale = detector.getScaleFactor() - 1;
			if(tempScale != 0)
			{
				scaleOffset = scaleBase + tempScale;
				applyScale();
			}else
			{
				scaleBase = scaleOffset;
			}
			scaleHandled = true;
			return false;
		
		}
	}
	
	
 

    public class ScrollListener  extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float offsetX, float offsetY) 
    	{
    		if (e1 == null || e2 == null ) 
    			return false;
    		if (getContext() == null) 
    			return false;
    		final int threshold = ScreenUtil.dip2px(getContext(), 5.0f);
            // Until a direction is locked, scrolling is ignored while both axes have moved less
            // than 5dp from the down point. The dominant axis of the first step past that then
            // locks hue (horizontal) or mix (vertical) until ACTION_UP.
            if(directionLocked || !(  Math.abs(e2.getX() - e1.getX()) < threshold  &&   Math.abs(e2.getY() - e1.getY())  < threshold )  
              )
    		{
            	if(!directionLocked)
            	{
            		if(Math.abs(offsetX) > Math.abs(offsetY))
            		{
            			alphaScroll = false;
            			directionLocked = true;
            		}else
            		{
            			alphaScroll = true;
            			directionLocked = true;
            		}
            	}
    			if(!alphaScroll)
    			{
    				// GestureDetector passes distance as previous minus current position, so
    				// dragging right 30px gives offsetX -30 and raises hue by 30.
    				hueOffset += - offsetX;
    				updateHueView();
    			}else
    			{
    				// Dragging up gives a positive offsetY, so 100px upward raises mix by 0.15.
    				alphaOffset += 0.0015f * offsetY;
    				updateAlphaView();
    			}
    			
    		}
    		return false;
    	
        }

    }
   
    
    public void handleTouch(MotionEvent event)
    {
    	// On the first touch after the prompt was shown, the setting is stored so the prompt never
    	// returns. The overlay is cleared and the prompt bitmap is released.
    	String temp = SettingsStore.getString(getContext(), ".temp", "light_leak_prompt");
    	if(temp == null)
    	{
    		SettingsStore.putString(getContext(), ".temp", "light_leak_prompt", "yes");
    		topLayout.setBackgroundColor(Color.TRANSPARENT);
    		
    		if(promptBitmap != null && !promptBitmap.isRecycled())
			{
				promptBitmap.recycle();
				promptBitmap = null;
			}
    	}
 		int [] location = new int[2];
		getLocationOnScreen(location);
		// The view's on-screen bounds. The event's coordinates are tested against them, and the
		// screen offset is subtracted before positioning the indicator.
		RectF tempRect = new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
		if(tempRect.contains(event.getX(), event.getY()))
		{
			scaleHandled = false;
			scaleDetector.onTouchEvent(event);
			if(!scaleHandled)
			{
				updateProgressPosition(event.getX() - location[0], event.getY() - location[1]);
				gestureDetector.onTouchEvent(event);
			}

			// Ends the gesture: it unlocks the drag direction so the next drag can choose hue or
			// mix again, and it hides the indicators. This runs only when the UP event passes the
			// bounds test above.
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				directionLocked = false;
				alphaProgress.setVisibility(View.INVISIBLE);
				hueProgress.setVisibility(View.INVISIBLE);
			}
		}
     }
    
    
    public void applyScale() 
    {
		if(scaleOffset < 0)
			scaleOffset = 0;
		if(scaleOffset > 0.5f)
			scaleOffset = 0.5f;
    	if(lightLeakFilter != null)
    	{
    		lightLeakFilter.setLightLeakScale(scaleOffset);
    		gpuImageView.requestRender();
    	}
    }
    
	public void applyHue()
	{
		if(hueOffset < 0)
			hueOffset = 0;
		if(hueOffset > 360.0f)
			hueOffset = 360.0f;
		if(lightLeakFilter != null)
    	{
    		lightLeakFilter.setHue(hueOffset);
    		gpuImageView.requestRender();
    	}
	}
	
	
	public void applyAlpha()
	{
		if(alphaOffset < 0)
			alphaOffset = 0;
		if(alphaOffset > 1.0f)
			alphaOffset = 1.0f;
		if(lightLeakFilter != null)
    	{
    		lightLeakFilter.setMix(alphaOffset);
    		gpuImageView.requestRender();
    	}
	}
	
	
	
	public GPUImageLightLeakBlendFilter getFilter()
	{
		return lightLeakFilter;
	}
	
	public void onPause()
	{
		gpuImageView.onPause();
	}
	
	/**
	 * Overrides View.setAlpha without calling super. The value becomes the blend mix, clamped to
	 * 0..1, and the view's own transparency is not changed.
	 */
	@Override
	public void setAlpha(float alpha)
	{
		this.alphaOffset = alpha;
		applyAlpha();
	}

	public float getAlphaOffset()
	{
		return alphaOffset;
	}

	/**
	 * Only resets the fields. The filter keeps its old values until an apply method, a setter or
	 * setImage pushes them.
	 */
	public void reset()
	{
		this.scaleOffset = 0;
		this.hueOffset = 0;
		this.alphaOffset = 1.0f;
	}
	
	public void setScale(float scale)
	{
		this.scaleOffset = scale;
		applyScale();
	}
	
	public void setHue(float hue)
	{
		this.hueOffset = hue;
		applyHue();
	}
	
	
	public float getHueOffset()
	{
		return hueOffset;
	}
	
	public float getScaleOffset()
	{
		return scaleOffset;
	}
	
	public void setImage(Bitmap bitmap)
	{
		gpuImageView.setImage(bitmap);
	}
	
	/**
	 * Attaches a new filter and leak bitmap. The current scale, mix and hue are then re-applied,
	 * so values set earlier, including by reset, carry over to the new filter.
	 */
	public void setImage(Bitmap origin, Bitmap lightLeak, GPUImageLightLeakBlendFilter lightLeakFilter)
	{
		this.lightLeakFilter = lightLeakFilter;
		lightLeakFilter.setBitmap(lightLeak);
		gpuImageView.setImage(origin);
		gpuImageView.setFilter(lightLeakFilter);
		gpuImageView.requestRender();
		applyScale();
		applyAlpha();
		applyHue();
	}
}
