/*
 * Keeps decoded photo bitmaps in one process-wide LRU cache bounded by bytes. It loads missing
 * ones from content URIs, either synchronously or on a background task that fills an ImageView and
 * refreshes a pager adapter, and the URIs double as cache keys. getPhoto reads image bounds first,
 * picks a target size so the longer side fits the width field, then hands decoding to LoadImage.
 * The cache and the context it reads through are shared by every caller.
 */
package com.fs.eye.color.changer;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Cache {

	private LruCache<String, Bitmap> mBitmapCache;
	private ArrayList<String> mCurrentTasks;
	Animation rotateAnim;
	int width, height;
	Context context;
	int which;
	static Cache cache;

	public Cache(int cacheSize, Context context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
		// sizeOf counts 4 bytes per pixel, so the limit is in bytes. A 100x200 bitmap costs 80000,
		// and the least recently used entries are evicted once the total passes cacheSize.
		mBitmapCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getHeight() * bitmap.getWidth() * 4;
			}
		};

		mCurrentTasks = new ArrayList<String>();
		rotateAnim = AnimationUtils.loadAnimation(context,
				R.anim.rotateanim);
	}

	/**
	 * Only the first call builds the instance; later calls return it and ignore their width and
	 * height.
	 */
	public static Cache getInstance(Context context, int width, int height) {
		if (cache == null) {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			int memoryClass = manager.getMemoryClass();
			// One eighth of the per-app heap in bytes; a memory class of 64 gives 8 MiB.
			int cacheSize = 1024 * 1024 * memoryClass / 8;
			RetainCache retainCache = RetainCache.getOrCreateRetainableCache();
			cache = retainCache.mRetainedCache;
			cache = new Cache(cacheSize, context, width, height);
			retainCache.mRetainedCache = cache;

		}
		return cache;
	}

	private void addBitmapToCache(String key, Bitmap bitmap) {
		// Duplicates are skipped, so the first bitmap stored for a key stays.
		if (getBitmapFromCache(key) == null) {
			mBitmapCache.put(key, bitmap);
		}
	}

	private Bitmap getBitmapFromCache(String key) {
		Log.d("temp", "key " + key);
		// A null key never reaches the cache and yields a freshly decoded launcher icon.
		if (key == null) {
			return BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);
		}
		return mBitmapCache.get(key);

	}

	public void loadBitmap(String key, ImageView imageView, Context context,
			FragmentStatePagerAdapter fragmentStatePagerAdapter) {
		// The latest caller's context replaces the shared one used by getPhoto.
		this.context = context;
		final Bitmap bitmap = getBitmapFromCache(key);
		if (bitmap != null) {
			Log.i("cache", "bitmap foud " + bitmap);
			imageView.setImageBitmap(bitmap);
			fragmentStatePagerAdapter.notifyDataSetChanged();
		} else {
			Log.i("cache", "bitmap not foud ,loading it");
			// On a miss, the view shows a spinning placeholder at wrap size until the task
			// finishes.
			imageView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
			imageView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			imageView.setImageResource(R.drawable.loading);
			imageView.startAnimation(rotateAnim);
			new BitmapLoaderTask(key, fragmentStatePagerAdapter, imageView)
					.execute();
		}
	}

	private class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {
		private String mImageKey;
		private FragmentStatePagerAdapter fragmentStatePagerAdapter;
		private ImageView imageView;

		public BitmapLoaderTask(String mImageKey,
				FragmentStatePagerAdapter fragmentStatePagerAdapter,
				ImageView imageView) {
			this.fragmentStatePagerAdapter = fragmentStatePagerAdapter;
			this.imageView = imageView;
			this.mImageKey = mImageKey;

		}

		@Override
		protected void onPreExecute() {
			// mCurrentTasks records keys with a load in flight; each key is added here and removed
			// in onPostExecute.
			mCurrentTasks.add(mImageKey);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			try {
				bitmap = getPhoto(Uri.parse(mImageKey));

				Log.i("cache", "bitmap foud in loading " + bitmap);

				if (bitmap != null) {
					addBitmapToCache(mImageKey, bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			mCurrentTasks.remove(mImageKey);
			// A null result leaves the placeholder spinning.
			if (result != null) {
				imageView.clearAnimation();
				imageView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
				imageView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
				imageView.setImageBitmap(result);
				fragmentStatePagerAdapter.notifyDataSetChanged();
			}
		}
	}

	public Bitmap getBitmap(String key) {
		final Bitmap bitmap = getBitmapFromCache(key);
		if (bitmap != null) {
			Log.i("cache", "bitmap foud " + bitmap);
			return bitmap;
		} else {

			// A miss is decoded on the calling thread and is not added to the cache.
			return getPhoto(Uri.parse(key));
		}

	}

	public void clear() {
		mBitmapCache.evictAll();
	}

	Bitmap getPhoto(Uri photoUri) {

		InputStream is = null;
		try {
			is = context.getContentResolver().openInputStream(photoUri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		BitmapFactory.Options dbo = new BitmapFactory.Options();
		dbo.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// decoded. The stream can therefore be closed, and LoadImage receives the URI rather than
		// this stream.
		BitmapFactory.decodeStream(is, null, dbo);

		int imageWidth = dbo.outWidth;
		int imageHeight = dbo.outHeight;
		float scale = 1;

		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// scale the longer side down to the target width
		if (imageWidth < imageHeight) {
			// Example: width 720 and a 1080x1920 photo give scale 0.375 and a 405x720 target;
			// images already within the width keep scale 1.
			if (imageHeight > width * 1f) {
				scale = (width * 1f) / (imageHeight * 1f);
				Log.d("test",
						" if width " + width + " imageHeight " + imageHeight
								+ " scale " + scale);
			}
		} else {
			if (imageWidth > width * 1f) {
				scale = (width * 1f) / (1f * imageWidth);
				Log.d("test",
						" else width " + width + " imageWidth "
								+ (int) (scale * imageWidth) + " scale "
								+ scale);
			}

		}

		imageHeight = (int) (imageHeight * scale);
		imageWidth = (int) (imageWidth * scale);

		Bitmap bitmap = LoadImage.decodeSampledBitmapFromResource(context,photoUri, imageWidth,
				imageHeight);
		Log.d("test", " bitmap  " + bitmap);
		if (bitmap != null)
			Log.d("test",
					" return width " + bitmap.getWidth() + " height "
							+ bitmap.getHeight() + bitmap);
		return bitmap;
	}

}
