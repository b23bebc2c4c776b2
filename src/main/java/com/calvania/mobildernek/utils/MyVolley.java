/*
 * Creates one Volley RequestQueue and an ImageLoader built on it, backed by a BitmapLruCache sized
 * from the device memory class. The getters hand out these same instances.
 */
package com.calvania.mobildernek.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class MyVolley {
	private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    
    public MyVolley(Context mContext)
    {
    	init(mContext);
    }
    
    void init(Context mContext) {
    	// The queue must exist before the ImageLoader, which is built on it at the end of init.
    	mRequestQueue = Volley.newRequestQueue(mContext);

        // getMemoryClass reports the per-app heap limit in megabytes.
        int memClass = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Use 1/8th of the available memory for this memory cache.
        int cacheSize = 1024 * 1024 * memClass / 8;
        mImageLoader = new ImageLoader(mRequestQueue,new BitmapLruCache(cacheSize));
	}
    
    public RequestQueue getRequestQueue() {
        // The constructor assigns both fields through init, so this check only fails if init did
        // not set them.
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }
    
    public ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
