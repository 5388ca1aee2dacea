/*
 * An ImageView whose drawing is wrapped so that any Exception or Error thrown by the normal draw
 * is caught instead of propagating. On failure it logs the optional name and location labels and
 * reports an event carrying the view's id.
 */
package com.miribex.PhotoFeeling.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.miribex.PhotoFeeling.ad.EventReporter;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView
{
	public MyImageView(Context context) 
	{
		super(context);
	}
	public MyImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	/**
	 * Optional labels set by callers. Each is included in the log line only when it is non-null
	 * and non-empty, and the location appears only if a name is present.
	 */
	private String location ;
	private String name;

	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			super.onDraw(canvas);
		}
		catch (Exception e)
		{
			if(name != null && !name.equals("")){
				if(location!=null && !location.equals("")){
					Log.i("Orlen", "ImageView_Recycle_Error:"+name +",location:" +location);
				}else
					Log.i("Orlen", "ImageView_Recycle_Error:"+name);
			}
			EventReporter.logEvent(this.getContext() , "orlen_recycle_bug" ,"orlen_recycle_bug" ,"" +this.getId());
		}
		catch (Throwable e)
		{
			if(name != null && !name.equals("")){
				if(location!=null && !location.equals("")){
					Log.i("Orlen", "ImageView_Recycle_Error:"+name +",location:" +location);
				}else
					Log.i("Orlen", "ImageView_Recycle_Error:"+name );
			}
			// This branch also handles Errors, which the Exception catch does not. It logs the
			// view id as well before reporting.
			Log.i("Orlen", "ImageView_Recycle_Error:"+this.getId());
			EventReporter.logEvent(this.getContext() , "orlen_recycle_bug" ,"orlen_recycle_bug" ,"" +this.getId());
		}
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
