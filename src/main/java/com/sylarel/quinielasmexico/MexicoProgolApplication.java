/*
 * Application subclass that keeps a static reference to itself, applies the saved locale at start,
 * and owns one Volley request queue built on first use, plus an ImageLoader backed by a
 * BitmapLruCache. Requests added through addToRequestQueue and images loaded through
 * getImageLoader share that one queue.
 */
package com.sylarel.quinielasmexico;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.imagecache.BitmapLruCache;

public class MexicoProgolApplication extends Application {
	public static final String TAG = MexicoProgolApplication.class
			.getSimpleName();
	   private static MexicoProgolApplication instance;
	     private RequestQueue requestQueue;
	  private ImageLoader imageLoader;
	
		@Override
		public void onCreate() {
			super.onCreate();
			instance = this;

				AppUtils.applyLocale(getApplicationContext());
		}
		/**
		 * Returns null until onCreate has run.
		 */
		public static synchronized MexicoProgolApplication getInstance() {
		      return instance;
		  }
		
		
		
		  private RequestQueue getRequestQueue() {

		      if (requestQueue == null) {
		          requestQueue = Volley.newRequestQueue(getApplicationContext());
		      }

		      return requestQueue;
		  }

		
		  public final void addToRequestQueue(Request request, String tag) {
		      // TextUtils.isEmpty is true for both null and "", so either gives the request TAG.
		      request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		      getRequestQueue().add(request);
		  }
		  
		  public final ImageLoader getImageLoader() {
		      // Called for its side effect: the ImageLoader below reads the requestQueue field
		      // directly, so the field must already be set.
		      getRequestQueue();

		      if (imageLoader == null) {
		          imageLoader = new ImageLoader(this.requestQueue,
		                  new BitmapLruCache());
		      }

		      return this.imageLoader;
		  }

}
