/*
 * Placeholder bitmap drawable that remembers the image task loading into its view, so a caller can
 * find that task and either reuse or cancel it.
 */
package in.co.lanbefen.rs50;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable {
    /**
     * A weak reference does not keep the task from being collected, so get may return null.
     */
    private final WeakReference<AsyncImageTask> taskRef;

    public AsyncDrawable(Resources res, Bitmap bitmap, AsyncImageTask task) {
        super(bitmap);
        taskRef = new WeakReference<>(task);
    }

    public static AsyncImageTask getTask(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AsyncDrawable)
            return ((AsyncDrawable) drawable).taskRef.get();
        else
            return null;
    }
}
