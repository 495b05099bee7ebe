package com.allaza.ivendpos.lazyImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.LruCache;
import android.widget.ImageView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.utility.Mylog;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows product images in list rows without blocking the list: the image (Base64 data from the
 * database or an image file path) is decoded on a background thread, kept in a memory cache and
 * set on the row's ImageView if the row still shows the same image. Keys that are neither show
 * the placeholder.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };

    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    /**
     * Shows the image of the key in the view. The transaction type does not change how it is shown.
     */
    public void DisplayImage(String trxType, final String key, final ImageView imageView) {
        imageView.setImageResource(R.drawable.product_no_image);
        if (key == null) {
            imageViews.remove(imageView);
            return;
        }
        imageViews.put(imageView, key);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decode(key);
                if (decoded == null)
                    return;
                memoryCache.put(key, decoded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(imageViews.get(imageView)))
                            imageView.setImageBitmap(decoded);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String key) {
        try {
            File file = new File(key);
            if (file.isFile())
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            byte[] bytes = Base64.decode(key, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            // Not an image: the placeholder stays.
            return null;
        } catch (OutOfMemoryError e) {
            Mylog.e(TAG, "Image too large: " + e.getMessage());
            memoryCache.evictAll();
            return null;
        }
    }
}
