package in.co.lanbefen.rs50;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.support.v4.app.Fragment;

import com.parse.ParseException;
import com.parse.ParseFile;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Retained fragment without a view for NewPostVideoActivity and its image and GIF screens: it
 * decodes the chosen picture in the background, keeps the pictures while the activity is
 * re-created, and uploads the post. Results come back through TaskCallbacks.
 */
public class NewPostUploadVideoTaskFragment extends Fragment {

    public interface TaskCallbacks {
        void onBitmapResized(Bitmap resizedBitmap, int mMaxDimension);

        void onPostUploaded(String error);
    }

    private TaskCallbacks mCallbacks;
    private Bitmap selectedBitmap;
    private Bitmap thumbnail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallbacks = (TaskCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    public Bitmap getSelectedBitmap() {
        return selectedBitmap;
    }

    public void setSelectedBitmap(Bitmap selectedBitmap) {
        this.selectedBitmap = selectedBitmap;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void resizeBitmap(Uri uri, int maxDimension) {
        new LoadResizedBitmapTask(maxDimension).execute(uri);
    }

    /**
     * Photo has no field for the thumbnail or the two paths, so they are not sent.
     */
    public void uploadPost(Bitmap bitmap, String path, Bitmap thumbnail, String thumbnailPath,
                           String fileName, String text, String category, Uri fileUri) {
        NewPostVideoActivity activity = (NewPostVideoActivity) getActivity();
        Photo photo = activity.getCurrentPhoto();
        NewPostUploadTextTaskFragment.setPostFields(photo, activity.getPostType(), category);
        photo.setCaption(text);
        new UploadPostTask(photo, bitmap, fileName, fileUri).execute();
    }

    private class UploadPostTask extends AsyncTask<Void, Void, String> {
        private final Photo mPhoto;
        private final Bitmap mBitmap;
        private final String mFileName;
        private final Uri mFileUri;

        UploadPostTask(Photo photo, Bitmap bitmap, String fileName, Uri fileUri) {
            mPhoto = photo;
            mBitmap = bitmap;
            mFileName = fileName;
            mFileUri = fileUri;
        }

        @Override
        protected String doInBackground(Void... params) {
            ByteArrayOutputStream preview = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, preview);
            try {
                ContentResolver resolver = CustomApplication.getInstance().getContentResolver();
                byte[] file = IO.readData(resolver.openInputStream(mFileUri));
                // The server takes letters, digits, "_", "-" and "." in a file name, and the cards
                // need an extension, which a media Uri's last segment ("image:12", "12") lacks.
                String name = mFileName.replaceAll("[^A-Za-z0-9._-]", "_");
                String type = resolver.getType(mFileUri);
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                if (!name.contains(".") && ext != null) {
                    name = name + "." + ext;
                }
                // The card keeps an image post's picture as "<post id>.jpg", so it goes up as a JPEG.
                if (BaseActivity.TYPE_IMAGE.equals(mPhoto.getPostType())) {
                    if (!"image/jpeg".equals(type)) {
                        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                        BitmapFactory.decodeByteArray(file, 0, file.length).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                        file = jpeg.toByteArray();
                    }
                    name = name.replaceAll("\\.[^.]*$", "") + ".jpg";
                }
                mPhoto.setFilePreview(new ParseFile("preview.jpg", preview.toByteArray()));
                mPhoto.setFile(new ParseFile(name, file));
                // Saving the Photo saves its two new files first.
                mPhoto.save();
                return null;
            } catch (FileNotFoundException | ParseException e) {
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String error) {
            if (mCallbacks != null) {
                mCallbacks.onPostUploaded(error);
            }
        }
    }

    private class LoadResizedBitmapTask extends AsyncTask<Uri, Void, Bitmap> {
        private final int mMaxDimension;

        LoadResizedBitmapTask(int maxDimension) {
            mMaxDimension = maxDimension;
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            // The activity asks for this in onCreate, before the fragment is attached, so the
            // resolver comes from the application.
            ContentResolver resolver = CustomApplication.getInstance().getContentResolver();
            try {
                // The first pass reads only the size, to pick the power-of-two sample that brings
                // both sides within mMaxDimension. A video decodes to no picture, so null.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream in = resolver.openInputStream(params[0]);
                BitmapFactory.decodeStream(in, null, options);
                IO.close(in);
                options.inSampleSize = 1;
                while (options.outWidth / options.inSampleSize > mMaxDimension
                        || options.outHeight / options.inSampleSize > mMaxDimension) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                in = resolver.openInputStream(params[0]);
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                IO.close(in);
                return bitmap;
            } catch (FileNotFoundException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (mCallbacks != null) {
                mCallbacks.onBitmapResized(bitmap, mMaxDimension);
            }
        }
    }
}
