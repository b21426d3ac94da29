/*
 * Builds one feed card for a post and wires every control on it. Chained with* calls fill the
 * item's fields. bindView then shows caption, text, author and counts, picks the media controls
 * from the post type, and loads the picture from a saved JPEG when one exists or from the image
 * URL otherwise, saving it. Clicks run Parse queries for downloads, likes and reports, or start
 * viewer, profile and share activities. Share clicks pass their data to AsyncTasks through static
 * ViewHolder fields, so each click sets those fields before it starts its task.
 */
package in.co.lanbefen.rs50.items;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import in.co.lanbefen.rs50.BaseActivity;
import in.co.lanbefen.rs50.CommentsActivity;
import in.co.lanbefen.rs50.CustomApplication;
import in.co.lanbefen.rs50.GifViewActivity;
import in.co.lanbefen.rs50.IO;
import in.co.lanbefen.rs50.ImageViewActivity;
import in.co.lanbefen.rs50.ProfileActivity;
import in.co.lanbefen.rs50.R;
import in.co.lanbefen.rs50.VideoPlayerActivity;
import in.co.lanbefen.rs50.ViewProfileActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * A FastAdapter item: the adapter inflates getLayoutRes, wraps the row with getViewHolder and
 * calls bindView for each position. One holder is reused across many items, so bindView must set
 * every view it touches.
 */
public class SimpleImageItem extends AbstractItem<SimpleImageItem, SimpleImageItem.ViewHolder> {

    /**
     * Parse id of the post; it keys the Photo, Like and Report rows and, with a URL, the names of
     * local files.
     */
    private String mObjectId;
    private String mImageUrl;
    /**
     * Remote URL of the post's gif or video data; bindView also passes it to
     * BaseActivity.getFilename to name the local copy for gif, video and image posts.
     */
    private String mFileUrl;
    private String mCaption;
    private String mDescription;
    /**
     * Must be set before binding, since bindView calls equals on it. "text", "gif", "video" and
     * "image" each turn on their own controls; any other value leaves all of them hidden.
     */
    private String mPostType;
    private String mContentBgColor;
    private String mUserObjectId;
    private String mUserName;
    private String mUserStatus;
    private String mUserIconUrl;
    /**
     * Stored counts that bindView and the like and share clicks hand to BaseActivity helpers
     * together with the post id.
     */
    private int mLike;
    private int mWhatsapp;
    private int mShare;

    /**
     * Each with* setter stores its argument unchanged and returns this, so an item is built in one
     * chained expression; none of them checks for null or empty values.
     */
    public SimpleImageItem withObjectId(String objectId){
        this.mObjectId = objectId;
        return this;
    }

    public SimpleImageItem withImage(String image) {
        this.mImageUrl = image;
        return this;
    }

    public SimpleImageItem withFileUrl(String file) {
        this.mFileUrl = file;
        return this;
    }

    public SimpleImageItem withCaption(String caption) {
        this.mCaption = caption;
        return this;
    }

    public SimpleImageItem withDescription(String description) {
        this.mDescription = description;
        return this;
    }

    public SimpleImageItem withContentBgColor(String contentBgColor) {
        this.mContentBgColor = contentBgColor;
        return this;
    }

    public SimpleImageItem withPostType(String postType){
        this.mPostType = postType;
        return this;
    }

    public SimpleImageItem withUserObjectId(String userObjectId) {
        this.mUserObjectId = userObjectId;
        return this;
    }
    public SimpleImageItem withUserName(String userName) {
        this.mUserName = userName;
        return this;
    }
    public SimpleImageItem withUserStatus(String userStatus) {
        this.mUserStatus = userStatus;
        return this;
    }
    public SimpleImageItem withUserIconUrl(String userIconUrl) {
        this.mUserIconUrl = userIconUrl;
        return this;
    }

    public SimpleImageItem withLike(int likeCount){
        this.mLike = likeCount;
        return this;
    }

    public SimpleImageItem withWhatsapp(int whatsappCount) {
        this.mWhatsapp = whatsappCount;
        return this;
    }

    public SimpleImageItem withShare(int shareCount){
        this.mShare = shareCount;
        return this;
    }
    /**
     * Returns a resource id as the view type; RecyclerView reuses a holder only for items of the
     * same type, so this card's holder never serves another item class.
     */
    @Override
    public int getType() {
        return R.id.fastadapter_simple_image_item_id;
    }

    /**
     * ViewHolder casts the root of this layout to FrameLayout, so the root must stay a
     * FrameLayout.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.simple_image_item;
    }

    /**
     * Runs each time a holder shows this item. Every visibility is set in both branches and every
     * listener is set again, because the holder may still carry the state and closures of the post
     * it showed before. The listeners read this item's fields and the final viewHolder, so each
     * tap acts on the post bound last.
     */
    @Override
    public void bindView(final ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);
        // The row's context; the listeners below start activities and show toasts with it.
        final Context ctx = viewHolder.itemView.getContext();

        // Comment, like and share numbers are refreshed on every bind through BaseActivity helpers
        // keyed by the post id, with the stored like and share counts passed in.
        BaseActivity.update_comment_number(mObjectId, viewHolder.postTextComment);
        BaseActivity.update_like_number(mObjectId, viewHolder.postTextLike, mLike);
        BaseActivity.update_whatsapp_number(mObjectId, viewHolder.postTextWhatsapp, mWhatsapp);

        // Whether the heart shows full or empty depends on the current user, so it is looked up
        // only when someone is signed in.
        if(BaseActivity.getCurrUserId()!= null){
            BaseActivity.update_like_icon(mObjectId, BaseActivity.getCurrUserId(), viewHolder.postLikeIcon);
        }

        viewHolder.imageName.setText(mCaption);
        viewHolder.textPostContent.setText(mDescription);
        // Drops the old bitmap so a reused holder shows no earlier picture while the new load
        // runs.
        viewHolder.imageView.setImageBitmap(null);
        viewHolder.postAuthorName.setText(mUserName);
        BaseActivity.setUserStatus(viewHolder.postAuthorStatus, mUserStatus);
        // Fetches the author's _User row by id to read the current profilePicture file rather than
        // relying on mUserIconUrl.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
        query.whereEqualTo("objectId",mUserObjectId);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // An author with no user row gets the default icon, as a failed query does.
                if(e == null && objects.size() > 0){
                    // An author row without a profilePicture file falls to the else branch and
                    // gets the default icon.
                    if(objects.get(0).getParseFile("profilePicture") != null){
                        final String iconUrl = objects.get(0).getParseFile("profilePicture").getUrl();
                        // Uses the application context, so the load is not tied to this row's
                        // activity; the target is the icon view, so a newer load into it cancels
                        // this one. With no disk cache, the JPEG written below is the only copy
                        // kept on the device.
                        Glide.with(CustomApplication.getInstance()).load(iconUrl)
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(new ViewTarget<ImageView, Bitmap>(viewHolder.postAuthorIcon) {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                        viewHolder.postAuthorIcon.setImageBitmap(bitmap);
                                        // Saves the downloaded avatar at quality 90 under a name
                                        // built from the user id and URL.
                                        String uriSting =  BaseActivity.getProfilePicFilename(mUserObjectId, iconUrl).getAbsolutePath();
                                        // If the file cannot be opened, the avatar is only shown,
                                        // not saved; the exception is logged.
                                        try {
                                            FileOutputStream out = new FileOutputStream(uriSting);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                            IO.close(out);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }else{
                        BaseActivity.setUserIcon(ctx,viewHolder.postAuthorIcon);
                    }
                }else{
                    BaseActivity.setUserIcon(ctx,viewHolder.postAuthorIcon);
                }
            }
        });

        // Tapping the author icon, name or status opens ViewProfileActivity with the same four
        // extras; the three listeners are identical.
        viewHolder.postAuthorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ViewProfileActivity.class);
                intent.putExtra("userObjectId", mUserObjectId);
                intent.putExtra("userName", mUserName);
                intent.putExtra("userStatus", mUserStatus);
                intent.putExtra("userIconUrl", mUserIconUrl);
                ctx.startActivity(intent);
            }
        });
        viewHolder.postAuthorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ViewProfileActivity.class);
                intent.putExtra("userObjectId", mUserObjectId);
                intent.putExtra("userName", mUserName);
                intent.putExtra("userStatus", mUserStatus);
                intent.putExtra("userIconUrl", mUserIconUrl);
                ctx.startActivity(intent);
            }
        });
        viewHolder.postAuthorStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ViewProfileActivity.class);
                intent.putExtra("userObjectId", mUserObjectId);
                intent.putExtra("userName", mUserName);
                intent.putExtra("userStatus", mUserStatus);
                intent.putExtra("userIconUrl", mUserIconUrl);
                ctx.startActivity(intent);
            }
        });


        // Text posts show the scroll container and the content view, both given the color in
        // mContentBgColor; other posts hide both.
        if(mPostType.equals("text")){
            viewHolder.textPostContent.setVisibility(View.VISIBLE);
            viewHolder.textPostContainer.setVisibility(View.VISIBLE);
            BaseActivity.setTextViewBg(ctx,viewHolder.textPostContent, mContentBgColor);
            BaseActivity.setScrollViewBg(ctx,viewHolder.textPostContainer, mContentBgColor);
        }else{
            viewHolder.textPostContent.setVisibility(View.GONE);
            viewHolder.textPostContainer.setVisibility(View.GONE);
        }

        // For gif posts the local copy decides the state: with the file present only gifPlay
        // shows; without it gifUrlPlay and gifDownload show. In both cases the progress bar starts
        // hidden.
        if(mPostType.equals("gif")){

            // The local path is built from the post id and mFileUrl; the download and play
            // listeners capture this same File, so they read and write one path.
            final File gifFile = BaseActivity.getFilename(mObjectId, mFileUrl);
            if(gifFile.exists()){
                viewHolder.gifPlay.setVisibility(View.VISIBLE);
                viewHolder.gifDownload.setVisibility(View.GONE);
                viewHolder.fileDownload.setVisibility(View.GONE);
                viewHolder.gifUrlPlay.setVisibility(View.GONE);
            }else{
                viewHolder.gifUrlPlay.setVisibility(View.VISIBLE);
                viewHolder.gifDownload.setVisibility(View.VISIBLE);
                viewHolder.gifPlay.setVisibility(View.GONE);
                viewHolder.fileDownload.setVisibility(View.GONE);
            }

            // Plays straight from the remote URL under the file_url extra and saves nothing to the
            // device.
            viewHolder.gifUrlPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ctx,GifViewActivity.class);
                    intent.putExtra("file_url", mFileUrl);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ctx.startActivity(intent);
                }
            });

            viewHolder.gifDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without storage permission the download ends at a toast that tells the user
                    // to grant it in settings; no permission request is made here.
                    int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if(WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED){
                        Toast.makeText(ctx,"Give permission for Storage, Go to Setting -> Apps find " +ctx.getResources().getString(R.string.app_name)+". Click on Permission then enable storage permission.", Toast.LENGTH_LONG).show();
                    }else {

                    // The spinner takes the place of play and download while the two background
                    // calls run; gifUrlPlay stays as it was.
                    viewHolder.fileDownload.setVisibility(View.VISIBLE);
                    viewHolder.gifPlay.setVisibility(View.GONE);
                    viewHolder.gifDownload.setVisibility(View.GONE);
                    // Reads the post row again to reach its ParseFile, then the file's bytes; each
                    // step reports back through its own callback.
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Photo");
                    query.whereEqualTo("objectId", mObjectId);
                    query.getFirstInBackground(new GetCallback<ParseObject>() {
                        @Override
                        public void done(ParseObject object, ParseException e) {
                            // A failed query offers the download again, as a failed data fetch does.
                            if (e == null) {
                                // The whole payload comes back as one byte array held in memory,
                                // then written in a single call.
                                ParseFile pF = object.getParseFile("file");
                                pF.getDataInBackground(new GetDataCallback() {
                                    @Override
                                    public void done(byte[] data, ParseException e) {
                                        if (e == null) {
                                            // A file that can't be opened or fully written is
                                            // dropped, and the card offers the download again.
                                            FileOutputStream fos = null;
                                            try {
                                                fos = new FileOutputStream(gifFile);
                                                fos.write(data);
                                            } catch (IOException e1) {
                                                e1.printStackTrace();
                                                IO.close(fos);
                                                gifFile.delete();
                                                viewHolder.gifDownload.setVisibility(View.VISIBLE);
                                                viewHolder.fileDownload.setVisibility(View.GONE);
                                                viewHolder.gifUrlPlay.setVisibility(View.VISIBLE);
                                                Toast.makeText(ctx,"Could not save the gif. Please try again", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            // A close failure after a full write is only logged;
                                            // the file is kept and treated as saved.
                                            try {
                                                fos.close();
                                            } catch (IOException e1) {
                                                e1.printStackTrace();
                                            }
                                            // Success leaves only gifPlay visible, the same state
                                            // a later bind shows for an existing file, and then
                                            // opens the viewer right away.
                                            viewHolder.gifPlay.setVisibility(View.VISIBLE);
                                            viewHolder.gifDownload.setVisibility(View.GONE);
                                            viewHolder.fileDownload.setVisibility(View.GONE);
                                            viewHolder.gifUrlPlay.setVisibility(View.GONE);

                                            Uri fileUri;
                                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                                fileUri =  Uri.fromFile(gifFile);
                                            } else {
                                                fileUri = FileProvider.getUriForFile(ctx, "in.co.lanbefen.rs50.provider", gifFile);
                                            }
                                            Intent intent = new Intent(ctx,GifViewActivity.class);
                                            intent.putExtra("file_uri", fileUri);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            ctx.startActivity(intent);

                                        }else{
                                            // A failed data fetch returns the card to the
                                            // not-downloaded state so the user can try again.
                                            viewHolder.gifPlay.setVisibility(View.GONE);
                                            viewHolder.gifDownload.setVisibility(View.VISIBLE);
                                            viewHolder.fileDownload.setVisibility(View.GONE);
                                            viewHolder.gifUrlPlay.setVisibility(View.VISIBLE);
                                            Toast.makeText(ctx,"Oops your internet is slow. Please try again ", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            } else {
                                viewHolder.gifDownload.setVisibility(View.VISIBLE);
                                viewHolder.fileDownload.setVisibility(View.GONE);
                                Toast.makeText(ctx,"Oops your internet is slow. Please try again ", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }}
            });

            // Plays the saved file; this button is shown only when gifFile existed at bind time or
            // a download has just finished.
            viewHolder.gifPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Uri fileUri;
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        fileUri =  Uri.fromFile(gifFile);
                    } else {
                        fileUri = FileProvider.getUriForFile(ctx, "in.co.lanbefen.rs50.provider", gifFile);
                    }
                    Intent intent = new Intent(ctx,GifViewActivity.class);
                    intent.putExtra("file_uri", fileUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ctx.startActivity(intent);
                }
            });

        }else{
            // Non-gif posts hide all the gif controls. fileDownload is shared with the video
            // branch, and both branches leave it hidden at bind time.
            viewHolder.gifDownload.setVisibility(View.GONE);
            viewHolder.gifPlay.setVisibility(View.GONE);
            viewHolder.fileDownload.setVisibility(View.GONE);
            viewHolder.gifUrlPlay.setVisibility(View.GONE);
        }

        // Video posts follow the gif steps with the video buttons, and VideoPlayerActivity as the
        // viewer.
        if(mPostType.equals("video")){

            final File videoFile = BaseActivity.getFilename(mObjectId, mFileUrl);
            if(videoFile.exists()){
                viewHolder.videoPlay.setVisibility(View.VISIBLE);
                viewHolder.videoDownload.setVisibility(View.GONE);
                viewHolder.fileDownload.setVisibility(View.GONE);
                viewHolder.videoUrlPlay.setVisibility(View.GONE);
            }else{
                viewHolder.videoUrlPlay.setVisibility(View.VISIBLE);
                viewHolder.videoDownload.setVisibility(View.VISIBLE);
                viewHolder.videoPlay.setVisibility(View.GONE);
                viewHolder.fileDownload.setVisibility(View.GONE);
            }

            // Streams from mFileUrl under the file_url extra without saving.
            viewHolder.videoUrlPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx,VideoPlayerActivity.class);
                    intent.putExtra("file_url", mFileUrl);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ctx.startActivity(intent);
                }
            });

            // Same download path as for gifs: permission check, Photo query, byte fetch, write
            // videoFile, then open the player with the saved file.
            viewHolder.videoDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if(WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED){
                        Toast.makeText(ctx,"Give permission for Storage, Go to Setting -> Apps find " +ctx.getResources().getString(R.string.app_name)+". Click on Permission then enable storage permission.", Toast.LENGTH_LONG).show();
                    }else {

                        viewHolder.videoDownload.setVisibility(View.GONE);
                        viewHolder.videoPlay.setVisibility(View.GONE);
                        viewHolder.fileDownload.setVisibility(View.VISIBLE);
                        ParseQuery<ParseObject> query = ParseQuery.getQuery("Photo");
                        query.whereEqualTo("objectId", mObjectId);
                        query.getFirstInBackground(new GetCallback<ParseObject>() {
                            @Override
                            public void done(ParseObject object, ParseException e) {
                                if (e == null) {
                                    ParseFile pF = object.getParseFile("file");
                                    pF.getDataInBackground(new GetDataCallback() {
                                        @Override
                                        public void done(byte[] data, ParseException e) {
                                            if (e == null) {
                                                FileOutputStream fos = null;
                                                try {
                                                    fos = new FileOutputStream(videoFile);
                                                    fos.write(data);
                                                } catch (IOException e1) {
                                                    e1.printStackTrace();
                                                    IO.close(fos);
                                                    videoFile.delete();
                                                    viewHolder.videoDownload.setVisibility(View.VISIBLE);
                                                    viewHolder.fileDownload.setVisibility(View.GONE);
                                                    viewHolder.videoUrlPlay.setVisibility(View.VISIBLE);
                                                    Toast.makeText(ctx,"Could not save the video. Please try again", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                try {
                                                    fos.close();
                                                } catch (IOException e1) {
                                                    e1.printStackTrace();
                                                }
                                                // Success shows only videoPlay, then opens the
                                                // player at once with the file Uri.
                                                viewHolder.videoPlay.setVisibility(View.VISIBLE);
                                                viewHolder.videoDownload.setVisibility(View.GONE);
                                                viewHolder.fileDownload.setVisibility(View.GONE);
                                                viewHolder.videoUrlPlay.setVisibility(View.GONE);

                                                Uri fileUri;
                                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                                    fileUri =  Uri.fromFile(videoFile);
                                                } else {
                                                    fileUri = FileProvider.getUriForFile(ctx, "in.co.lanbefen.rs50.provider", videoFile);
                                                }

                                                Intent intent = new Intent(ctx,VideoPlayerActivity.class);
                                                intent.putExtra("file_uri", fileUri);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                ctx.startActivity(intent);

                                            }else{
                                                // A failed fetch returns to the not-downloaded state
                                                // so the download can be retried.
                                                viewHolder.videoPlay.setVisibility(View.GONE);
                                                viewHolder.videoDownload.setVisibility(View.VISIBLE);
                                                viewHolder.fileDownload.setVisibility(View.GONE);
                                                viewHolder.videoUrlPlay.setVisibility(View.VISIBLE);
                                                Toast.makeText(ctx,"Oops your internet is slow. Please try again ", Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    });
                                } else {
                                    viewHolder.videoDownload.setVisibility(View.VISIBLE);
                                    viewHolder.fileDownload.setVisibility(View.GONE);
                                    Toast.makeText(ctx,"Oops your internet is slow. Please try again ", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    }}
            });

            // Plays the saved file; shown only when videoFile existed at bind time or a download
            // has just finished.
            viewHolder.videoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Uri fileUri;
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        fileUri =  Uri.fromFile(videoFile);
                    } else {
                        fileUri = FileProvider.getUriForFile(ctx, "in.co.lanbefen.rs50.provider", videoFile);
                    }

                    Intent intent = new Intent(ctx,VideoPlayerActivity.class);
                    intent.putExtra("file_uri", fileUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ctx.startActivity(intent);
                }
            });

        }else{
            viewHolder.videoDownload.setVisibility(View.GONE);
            viewHolder.videoPlay.setVisibility(View.GONE);
            viewHolder.fileDownload.setVisibility(View.GONE);
            viewHolder.videoUrlPlay.setVisibility(View.GONE);
        }

        // Image posts show the zoom button; the picture itself is loaded at the end of bindView
        // for every post type.
        if(mPostType.equals("image")){
            viewHolder.zoomImage.setVisibility(View.VISIBLE);
            final File imageFile = BaseActivity.getFilename(mObjectId, mFileUrl);
            viewHolder.zoomImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if(WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED){
                        Toast.makeText(ctx,"Give permission for Storage, Go to Setting -> Apps find " +ctx.getResources().getString(R.string.app_name)+". Click on Permission then enable storage permission.", Toast.LENGTH_LONG).show();
                    }else {

                        // Zoom opens only a saved copy; without it the toast asks for a download
                        // first.
                        if (!imageFile.exists()) {
                            Toast.makeText(ctx, "Download Image First, Then Share", Toast.LENGTH_SHORT).show();
                        } else {

                            Uri paramString;
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                paramString = Uri.fromFile(imageFile);
                            } else {
                                paramString = FileProvider.getUriForFile(ctx, "in.co.lanbefen.rs50.provider", imageFile);
                            }

                            Intent intent = new Intent(ctx, ImageViewActivity.class);
                            intent.putExtra("imageUri", paramString);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            ctx.startActivity(intent);
                        }
                    }}
            });

        }else{
            viewHolder.zoomImage.setVisibility(View.GONE);
        }

        // Signed-out users go to ProfileActivity instead of the comments screen; for a signed-in
        // user the post id travels as post_key.
        viewHolder.postCommentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.getCurrUserId() == null) {
                    Intent feedsIntent = new Intent(ctx, ProfileActivity.class);
                    ctx.startActivity(feedsIntent);
                } else {

                    Intent intent = new Intent(ctx, CommentsActivity.class);
                    intent.putExtra("post_key", mObjectId);
                    ctx.startActivity(intent);
                }

            }
        });


        // Toggles this user's like on this post. The Like class is searched for rows matching both
        // user and post. If none is found, one is created and the heart fills; otherwise the first
        // match is deleted. For example, a post liked once returns one row, so the tap removes it.
        viewHolder.postLikeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BaseActivity.getCurrUserId() == null) {
                    Intent feedsIntent = new Intent(ctx, ProfileActivity.class);
                    ctx.startActivity(feedsIntent);
                } else {
                    ParseQuery<ParseObject> likedQuery = ParseQuery.getQuery("Like");
                    likedQuery.whereEqualTo("userId", BaseActivity.getCurrUserId());
                    likedQuery.whereEqualTo("postId", mObjectId);
                    likedQuery.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(final List<ParseObject> objects, ParseException e) {
                            // A failed lookup does nothing, so the icon and count stay as they
                            // were.
                            if (e == null) {
                                if (objects.size() == 0) {

                                    ParseObject like = new ParseObject("Like");
                                    like.put("userId", BaseActivity.getCurrUserId());
                                    like.put("postId", mObjectId);
                                    like.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            // The icon and count change only after the save
                                            // succeeds; the count goes through the same helper as
                                            // in bind.
                                            if (e == null) {
                                                viewHolder.postLikeIcon.setImageDrawable(ContextCompat.getDrawable(CustomApplication.getInstance(), R.drawable.heart_full));
                                                BaseActivity.update_like_number(mObjectId, viewHolder.postTextLike, mLike);

                                            }

                                        }
                                    });
                                } else {

                                    // Only objects.get(0) is deleted, so if two rows matched, one
                                    // still remains after the tap.
                                    objects.get(0).deleteInBackground(new DeleteCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            // The heart shows empty only once the row is gone.
                                            if (e == null) {
                                                viewHolder.postLikeIcon.setImageDrawable(ContextCompat.getDrawable(CustomApplication.getInstance(), R.drawable.heart_empty));
                                                BaseActivity.update_like_number(mObjectId, viewHolder.postTextLike, mLike);
                                            }

                                        }
                                    });
                                }
                            }

                        }
                    });
                }
            }
        });


        // Shares the post through the com.whatsapp package: it builds the text, checks for a saved
        // file on media posts, raises the share count, then starts the share task that matches the
        // post type.
        viewHolder.whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.getCurrUserId() == null) {
                    Intent feedsIntent = new Intent(ctx, ProfileActivity.class);
                    ctx.startActivity(feedsIntent);
                } else {

                    // shareText and fileOnMobile are static on ViewHolder, so each share
                    // overwrites values that every row and every share task reads. The static
                    // view becomes this card, so the share starts from this card's screen.
                    ViewHolder.view = (FrameLayout) viewHolder.itemView;
                    String fileType = null;
                    // Reset first so an earlier share's text is not sent again when this post has
                    // no caption.
                    if(viewHolder.shareText != null){
                        viewHolder.shareText = null;
                    }
                    // Every share text starts with this line, the app name and the share URL
                    // separated by a space, followed by a blank line and the body.
                    String appText = "-By " +ctx.getResources().getString(R.string.app_name)+" "+ctx.getResources().getString(R.string.app_share_url);
                    if(mPostType.equals("text")){
                        viewHolder.shareText = appText + "\n\n" + mDescription;
                    }else {
                        // Media posts attach the caption only when it is non-empty; an empty
                        // caption leaves shareText null, so the intent carries no text.
                        if(!mCaption.isEmpty()){
                            viewHolder.shareText = appText + "\n\n" + mCaption;
                        }
                        // Media shares read the saved local copy and so need storage permission;
                        // text posts skip this check.
                        int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if(WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED){
                            Toast.makeText(ctx,"Give permission for Storage, Go to Setting -> Apps find " +ctx.getResources().getString(R.string.app_name)+". Click on Permission then enable storage permission.", Toast.LENGTH_LONG).show();
                            return;
                        }else {
                            File shareFile = BaseActivity.getFilename(mObjectId, mFileUrl);
                            if (mPostType.equals("image")) {
                                fileType = "image";
                            } else if (mPostType.equals("gif")) {
                                fileType = "gif";
                            } else if (mPostType.equals("video")) {
                                fileType = "video";
                            } else if (mPostType.equals("text")) {
                                fileType = "text";
                            }
                            // The file must already be saved. For example, a video that was never
                            // downloaded stops here with "Download video First, Then Share".
                            if (!shareFile.exists()) {
                                Toast.makeText(ctx, "Download " + fileType + " First, Then Share", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (viewHolder.fileOnMobile != null) {
                                    viewHolder.fileOnMobile = null;
                                }
                                viewHolder.fileOnMobile = shareFile;
                            }
                        }
                    }

                    // The share count is raised before the app opens, whether or not the user
                    // completes the share.
                    if (BaseActivity.isAppInstalled(ctx, "com.whatsapp")) {
                        BaseActivity.increate_whatsapp_number(mObjectId, viewHolder.postTextWhatsapp, mWhatsapp);
                        // execute returns at once and onPostExecute runs later on the main thread,
                        // so the dismiss after the branch runs before the share intent starts.
                        viewHolder.setProgressDialog(ProgressDialog.show(ctx, "", ctx.getString(R.string.openning_whatsapp_message), true, true));
                        // The tasks compare this value with "Whatsapp"; any other value takes the
                        // chooser path.
                        viewHolder.appShare_PkgName = "Whatsapp";
                        if(mPostType.equals("image")){
                            ViewHolder.share_Image_Post shareTask = new ViewHolder.share_Image_Post();
                            shareTask.execute();
                        }else if(mPostType.equals("gif")){
                            ViewHolder.share_Gif_Post shareTask = new ViewHolder.share_Gif_Post();
                            shareTask.execute();
                        }else if(mPostType.equals("video")){
                            ViewHolder.share_Video_Post shareTask = new ViewHolder.share_Video_Post();
                            shareTask.execute();
                        }else if(mPostType.equals("text")){
                            ViewHolder.share_Text_Post shareTask = new ViewHolder.share_Text_Post();
                            shareTask.execute();
                        }
                        viewHolder.getProgressDialog().dismiss();
                    } else {
                        Toast.makeText(ctx, "Whatsapp not installed", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Shows or hides the report and share buttons based on the container's current visibility,
        // and plays the matching animation on the container.
        viewHolder.shareMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation;
                if(viewHolder.shareMoreContainer.getVisibility() == View.VISIBLE){
                    animation = AnimationUtils.loadAnimation(ctx, R.anim.category_holder_hide);
                    viewHolder.shareMoreContainer.setVisibility(View.GONE);
                    viewHolder.postReportIcon.setVisibility(View.GONE);
                    viewHolder.postShareIcon.setVisibility(View.GONE);
                }else{
                    animation = AnimationUtils.loadAnimation(ctx, R.anim.category_holder_show);
                    viewHolder.shareMoreContainer.setVisibility(View.VISIBLE);
                    viewHolder.postReportIcon.setVisibility(View.VISIBLE);
                    viewHolder.postShareIcon.setVisibility(View.VISIBLE);
                }

                viewHolder.shareMoreContainer.startAnimation(animation);

            }
        });

        // Same setup as the share click above but without the install check or a count change;
        // "more" sends the task to the system chooser.
        viewHolder.postShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.getCurrUserId() == null) {
                    Intent feedsIntent = new Intent(ctx, ProfileActivity.class);
                    ctx.startActivity(feedsIntent);
                } else {
                    ViewHolder.view = (FrameLayout) viewHolder.itemView;
                    String fileType = null;
                    if(viewHolder.shareText != null){
                        viewHolder.shareText = null;
                    }
                    String appText = "-By " +ctx.getResources().getString(R.string.app_name)+" "+ctx.getResources().getString(R.string.app_share_url);
                    if(mPostType.equals("text")){
                        viewHolder.shareText = appText + "\n\n" + mDescription;
                    }else {
                        if(!mCaption.isEmpty()){
                            viewHolder.shareText = appText + "\n\n" + mCaption;
                        }
                        int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if(WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED){
                            Toast.makeText(ctx,"Give permission for Storage, Go to Setting -> Apps find " +ctx.getResources().getString(R.string.app_name)+". Click on Permission then enable storage permission.", Toast.LENGTH_LONG).show();
                            return;
                        }else {
                            File shareFile = BaseActivity.getFilename(mObjectId, mFileUrl);
                            if (mPostType.equals("image")) {
                                fileType = "image";
                            } else if (mPostType.equals("gif")) {
                                fileType = "gif";
                            } else if (mPostType.equals("video")) {
                                fileType = "video";
                            } else if (mPostType.equals("text")) {
                                fileType = "text";
                            }
                            if (!shareFile.exists()) {
                                Toast.makeText(ctx, "Download " + fileType + " First, Then Share", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (viewHolder.fileOnMobile != null) {
                                    viewHolder.fileOnMobile = null;
                                }
                                viewHolder.fileOnMobile = shareFile;
                            }
                        }
                        }

                    viewHolder.setProgressDialog(ProgressDialog.show(ctx, "", ctx.getString(R.string.openning_share_message), true, true));
                    viewHolder.appShare_PkgName = "more";
                        if(mPostType.equals("image")){
                            ViewHolder.share_Image_Post shareTask = new ViewHolder.share_Image_Post();
                            shareTask.execute();
                        }else if(mPostType.equals("gif")){
                            ViewHolder.share_Gif_Post shareTask = new ViewHolder.share_Gif_Post();
                            shareTask.execute();
                        }else if(mPostType.equals("video")){
                            ViewHolder.share_Video_Post shareTask = new ViewHolder.share_Video_Post();
                            shareTask.execute();
                        }else if(mPostType.equals("text")){
                            ViewHolder.share_Text_Post shareTask = new ViewHolder.share_Text_Post();
                            shareTask.execute();
                        }
                    viewHolder.getProgressDialog().dismiss();
                }

            }
        });

        // Signed-out users go to ProfileActivity; signed-in users get the report dialog for this
        // post.
        viewHolder.postReportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.getCurrUserId() == null) {
                    Intent feedsIntent = new Intent(ctx, ProfileActivity.class);
                    ctx.startActivity(feedsIntent);
                } else {

                    // Static method: the dialog uses the context of the static view, which is
                    // pointed at this card first, so the dialog opens in this card's screen.
                    ViewHolder.view = (FrameLayout) viewHolder.itemView;
                    viewHolder.post_Report_Screen(mObjectId);

                }

            }
        });

        // Stops any load still running into the image view so a late result from the previous post
        // cannot replace this one; the loads below target the view, so clearing reaches them.
        Glide.clear(viewHolder.imageView);
        // The first choice is a saved JPEG named from the post id alone; if it exists, the picture
        // loads from disk without the network.
        final String completePath = Environment.getExternalStorageDirectory() + "/Rs10AppData/Media/" + mObjectId + ".jpg";
        File file = new File(completePath);
        if(file.exists()){
            Uri imageUri;
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                imageUri =  Uri.fromFile(file);
            }else{
                imageUri = FileProvider.getUriForFile(ctx, "in.co.lanbefen.rs50.provider", file);
            }
            // Glide's disk cache is off because the source is already a local file.
            Glide.with(ctx).load(imageUri)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new ViewTarget<ImageView, Bitmap>(viewHolder.imageView) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            viewHolder.imageView.setImageBitmap(bitmap);
                        }
                    });
        }else{

            // No local copy exists, so the image is loaded from mImageUrl and written to disk at
            // quality 70 for later binds and shares.
            Glide.with(ctx).load(mImageUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new ViewTarget<ImageView, Bitmap>(viewHolder.imageView) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            viewHolder.imageView.setImageBitmap(bitmap);
                            // FileOutputStream truncates an existing file, so each successful
                            // network load replaces any earlier copy at this path.
                            String uriSting = BaseActivity.getFilename(mObjectId, mImageUrl).getAbsolutePath();
                                try {
                                    FileOutputStream out = new FileOutputStream(uriSting);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                                    IO.close(out);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                        }
                    });
        }
    }

    private void setReportCount() {

    }

    public void setReportNumber(int count){

    }

    /**
     * Runs when the holder is recycled: it cancels any picture load still pending and clears the
     * drawable so the next post starts blank. The other views are reset by the next bindView.
     */
    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        Glide.clear(holder.imageView);
        holder.imageView.setImageDrawable(null);
    }

    /**
     * Wraps the inflated row; the ViewHolder constructor does the view lookups.
     */
    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    //The viewHolder used for this item, reused by the RecyclerView
    protected static class ViewHolder extends RecyclerView.ViewHolder {


        /**
         * These static fields are shared by every holder. They carry share state from a click
         * handler into the AsyncTasks, and view is the row last tapped to report or share (or the
         * most recently constructed one).
         */
        static File fileOnMobile = null;
        static protected FrameLayout view;
        static String shareText;
        static String appShare_PkgName;
        /**
         * Per holder, unlike the static fields: the share clicks set it and read it back to
         * dismiss it.
         */
        private ProgressDialog progressDialog;
        @BindView(R.id.item_image_img)
        protected ImageView imageView;
        @BindView(R.id.item_image_name)
        protected TextView imageName;
        @BindView(R.id.text_post_container)
        protected ScrollView textPostContainer;
        @BindView(R.id.text_post_content)
        protected TextView textPostContent;

        @BindView(R.id.video_url_play)
        protected ImageView videoUrlPlay;
        @BindView(R.id.video_play)
        protected ImageView videoPlay;
        @BindView(R.id.video_download)
        protected ImageView videoDownload;

        @BindView(R.id.gif_url_play)
        protected ImageView gifUrlPlay;
        @BindView(R.id.gif_play)
        protected ImageView gifPlay;
        @BindView(R.id.gif_download)
        protected ImageView gifDownload;
        @BindView(R.id.file_download_progress)
        protected ProgressBar fileDownload;
        @BindView(R.id.image_zoom)
        protected ImageView zoomImage;
        @BindView(R.id.post_text_comments)
        protected TextView postTextComment;
        @BindView(R.id.post_comment_icon)
        protected ImageView postCommentIcon;

        @BindView(R.id.post_text_like)
        protected TextView postTextLike;
        @BindView(R.id.post_like_icon)
        protected ImageView postLikeIcon;

        @BindView(R.id.post_text_whatsapp)
        protected TextView postTextWhatsapp;
        @BindView(R.id.whatsapp)
        protected ImageView whatsappIcon;

        @BindView(R.id.post_author_icon)
        protected ImageView postAuthorIcon;
        @BindView(R.id.post_author_name)
        protected TextView postAuthorName;
        @BindView(R.id.post_author_status)
        protected TextView postAuthorStatus;

        @BindView(R.id.share_more_menu)
        protected ImageView shareMoreMenu;
        @BindView(R.id.share_more_container)
        protected LinearLayout shareMoreContainer;
        @BindView(R.id.post_report_icon)
        protected ImageView postReportIcon;
        @BindView(R.id.post_share_icon)
        protected ImageView postShareIcon;

        /**
         * Binds the annotated fields, then points the static view at this row. The root must be a
         * FrameLayout or the cast throws ClassCastException.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // view is static, so this write goes to the shared field and every new holder replaces
            // the previous value.
            this.view = (FrameLayout) view;
            int mDisplayWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
            imageView.setAdjustViewBounds(false);
            FrameLayout.LayoutParams imageViewParam = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        }

        /**
         * Shows the report dialog in the context of the static view, so view must point at the
         * reporting card first, as the report click does. OK saves a Report row; cancel or a touch
         * outside closes the dialog without saving.
         */
        public static void post_Report_Screen(final String postId){

            final Dialog share_dialog = new Dialog(view.getContext());
            share_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            share_dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            share_dialog.setCanceledOnTouchOutside(true);
            share_dialog.setContentView(R.layout.post_report_dialog);
            share_dialog.setCancelable(true);
            share_dialog.show();
            Button cancel = (Button) share_dialog.findViewById(R.id.report_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    share_dialog.dismiss();
                }
            });

            Button ok = (Button) share_dialog.findViewById(R.id.report_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores a Report row for this post and user, then closes the dialog and shows
                    // the toast.
                    saveReportEntry(postId);
                    share_dialog.dismiss();
                    // The toast appears as soon as the save is queued; the save's result is never
                    // awaited.
                    Toast.makeText(view.getContext(),R.string.crash_reporting, Toast.LENGTH_LONG).show();

                }
            });
        }

        public ProgressDialog getProgressDialog(){
            return progressDialog;
        }

        public void setProgressDialog(ProgressDialog pd){
            progressDialog = pd;
        }

        /**
         * Stores the post id and the current user id, with no save callback, so no caller learns
         * whether the save succeeded. The only caller shown runs after the report click has
         * checked that a user is signed in.
         */
        public static void saveReportEntry(String postId){
            ParseObject report = new ParseObject("Report");
            report.put("postId", postId);
            report.put("userId", BaseActivity.getCurrUserId());
            report.saveInBackground();
        }

        /**
         * The share tasks do no background work: doInBackground returns null and every step runs
         * in onPostExecute on the main thread. They read view, fileOnMobile, shareText and
         * appShare_PkgName when they run, not when they are created.
         */
        public static class share_Image_Post extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {

            }
            @Override
            protected String doInBackground(String... params) {
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // Shares the file that writeTextOnImage returns for the saved image, not the saved
                // image itself.
                File file =  BaseActivity.writeTextOnImage(view.getContext(), fileOnMobile);
                Uri shareUri;
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                    shareUri = Uri.fromFile(file);
                }else{
                    shareUri = FileProvider.getUriForFile(view.getContext(), "in.co.lanbefen.rs50.provider", file);
                }
                // "Whatsapp" targets that package directly with setPackage and skips the chooser;
                // if the app is no longer installed at this point, nothing is sent.
                if(appShare_PkgName.equals("Whatsapp")) {
                    if (BaseActivity.isAppInstalled(view.getContext(), "com.whatsapp")){

                        Intent localIntent = new Intent();
                        localIntent.setType("image/*");
                        localIntent.setPackage("com.whatsapp");
                        localIntent.setAction("android.intent.action.SEND");
                        localIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        localIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        view.getContext().startActivity(localIntent);
                    }

                }
                else{
                    // Any other value opens the system chooser; an exception while starting it is
                    // only logged.
                    try{
                    Intent shareIntent = new Intent();
                    shareIntent.setType("image/*");
                    shareIntent.setAction("android.intent.action.SEND");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    view.getContext().startActivity(Intent.createChooser(shareIntent, "Select the App to Share"));
                        }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

            }
        }

        public static class share_Gif_Post extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {

            }
            @Override
            protected String doInBackground(String... params) {
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Uri shareUri;
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                    shareUri = Uri.fromFile(fileOnMobile);
                }else{
                    shareUri = FileProvider.getUriForFile(view.getContext(), "in.co.lanbefen.rs50.provider", fileOnMobile);
                }
                if(appShare_PkgName.equals("Whatsapp")) {
                    if (BaseActivity.isAppInstalled(view.getContext(), "com.whatsapp")){

                        Intent localIntent = new Intent();
                        localIntent.setType("image/*");
                        localIntent.setPackage("com.whatsapp");
                        localIntent.setAction("android.intent.action.SEND");
                        localIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        localIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        view.getContext().startActivity(localIntent);
                    }

                }
                else{
                    try{
                    Intent shareIntent = new Intent();
                    shareIntent.setType("image/*");
                    shareIntent.setAction("android.intent.action.SEND");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    view.getContext().startActivity(Intent.createChooser(shareIntent, "Select the App to Share"));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

            }
        }

        public static class share_Video_Post extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... params) {
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Uri shareUri;
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                    shareUri = Uri.fromFile(fileOnMobile);
                }else{
                    shareUri = FileProvider.getUriForFile(view.getContext(), "in.co.lanbefen.rs50.provider", fileOnMobile);
                }

                if(appShare_PkgName.equals("Whatsapp")) {
                    if (BaseActivity.isAppInstalled(view.getContext(), "com.whatsapp")){
                        Intent localIntent = new Intent();
                        localIntent.setType("video/*");
                        localIntent.setPackage("com.whatsapp");
                        localIntent.setAction("android.intent.action.SEND");
                        localIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        localIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        view.getContext().startActivity(localIntent);
                    }

                }
                else{
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setType("video/*");
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        view.getContext().startActivity(Intent.createChooser(shareIntent, "Select the App to Share"));
                        }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

            }
        }

        /**
         * Sends only shareText as text/plain, so it needs no file, Uri or read grant, and
         * fileOnMobile is not used.
         */
        public static class share_Text_Post extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... params) {
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);


                if(appShare_PkgName.equals("Whatsapp")) {
                    if (BaseActivity.isAppInstalled(view.getContext(), "com.whatsapp")){
                        Intent localIntent = new Intent();
                        localIntent.setType("text/plain");
                        localIntent.setPackage("com.whatsapp");
                        localIntent.setAction("android.intent.action.SEND");
                        localIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                        view.getContext().startActivity(localIntent);
                    }

                }
                else{
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setType("text/plain");
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        view.getContext().startActivity(Intent.createChooser(shareIntent, "Select the App to Share"));
                    }catch (Exception ex){
                        ex.printStackTrace();
                        }
                    }

            }
        }

    }
}
