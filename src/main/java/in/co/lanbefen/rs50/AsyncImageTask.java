package in.co.lanbefen.rs50;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Loads a picture in the background, from the copy kept under imageName in the cache dir when it
 * is there, else from the URL (keeping a copy), and sets it on the view only while the view still
 * waits for this task.
 */
public class AsyncImageTask extends AsyncTask<Void, Void, Bitmap> {
    private final WeakReference<ImageView> imageViewRef;
    private final String imageName;
    private final String imageUrl;

    public AsyncImageTask(ImageView imageView, String imageName, String imageUrl) {
        imageViewRef = new WeakReference<>(imageView);
        this.imageName = imageName;
        this.imageUrl = imageUrl;
    }

    public String getImageName() {
        return imageName;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        File file = new File(CustomApplication.getInstance().getCacheDir(), imageName);
        if (!file.exists()) {
            byte[] data = null;
            try {
                data = IO.readData(new URL(imageUrl).openStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (data == null || isCancelled())
                return null;
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                out.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IO.close(out);
            }
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return IO.readBitmap(in);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewRef.get();
        if (bitmap != null && imageView != null && AsyncDrawable.getTask(imageView) == this) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
