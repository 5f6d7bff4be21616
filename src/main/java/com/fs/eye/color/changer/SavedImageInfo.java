/*
 * Holds a saved image's geometry: a circle center and radius, the image center, the bitmap size
 * and four corner points. saveObject writes it to an app-private file with Java serialization.
 */
package com.fs.eye.color.changer;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SavedImageInfo implements Serializable
{

	/**
	 * Transient because a Context cannot be serialized, so a read-back object has a null context.
	 */
	public transient Context context;
	float cX,cY,radius;
	CPointF PointF1,PointF2,PointF3,PointF4;
	int bitmapWidth, bitmapHeight;
	float imageCx,imageCy;
	/**
	 * The height parameter comes before the width.
	 */
	public SavedImageInfo(Context context,float _radius,float _imageCx,float _imageCy,int _bitmapHeight,int _bitmapWidth,float _cx,float _cy)
	{
		this.context=context;		

		imageCx=_imageCx;
		imageCy=_imageCy;
		bitmapWidth=_bitmapWidth;
		bitmapHeight=_bitmapHeight;
		cX=_cx;
		cY=_cy;
		radius=_radius;
		Log.i("saveimage", "imageCx "+imageCx+" imageCy "+imageCy+imageCy+" cx "+cX+" cy "+cY);
	}

	public CPointF getPointF1() 
	{
		return PointF1;
	}
	public void setPointF1(CPointF pointF1) 
	{
		PointF1 = pointF1;
	}
	public CPointF getPointF2() 
	{
		return PointF2;
	}
	public void setPointF2(CPointF pointF2) 
	{
		PointF2 = pointF2;
	}
	public CPointF getPointF3() 
	{
		return PointF3;
	}
	public void setPointF3(CPointF pointF3) 
	{
		PointF3 = pointF3;
	}	
	public CPointF getPointF4() 
	{
		return PointF4;
	}
	public void setPointF4(CPointF pointF4) 
	{
		PointF4 = pointF4;
	}


	void saveObject(String imageName)
	{
		FileOutputStream fos;
		ObjectOutputStream os;

		// Removing separators keeps the name a plain file name inside the app's private directory.
		imageName=imageName.replace(File.separator+"", "");

		Log.i("saveObject","savetime cx "+this.cX);
		try {
			// MODE_PRIVATE replaces any file of the same name, and openFileOutput needs the
			// context set by the constructor.
			fos = context.openFileOutput(
					imageName, Context.MODE_PRIVATE);

			try
			{
				os = new ObjectOutputStream(fos);
				// Writes the whole object graph, including the four CPointF points.
				os.writeObject(this);
				os.close();
			} catch (IOException e) 
			{
				e.printStackTrace();
			} finally
			{
				// The file stream is closed even when the object stream fails. Failures are only
				// printed, so the caller cannot tell that nothing was saved.
				fos.close();
			}
		}

		catch (IOException e) 
		{
			e.printStackTrace();
		}

	}

}
