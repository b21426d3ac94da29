/*
 * The host must implement TaskCallbacks and be a NewPostTextActivity, because onAttach casts the
 * context and uploadPost casts getActivity. The fragment is retained across re-creation, so the
 * save callback reaches whichever activity is attached when the save finishes, and if none is
 * attached the result is dropped. uploadPost fills the activity's current Photo with the shared
 * post fields, the text and the background colour, then saves it in the background.
 */
package in.co.lanbefen.rs50;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Retained fragment without a view that saves a text post for NewPostTextActivity and reports the
 * result through TaskCallbacks.
 */
public class NewPostUploadTextTaskFragment extends Fragment {

    public interface TaskCallbacks {
        void onPostUploaded(String error);
    }

    private TaskCallbacks mCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws a ClassCastException if the host activity does not implement
        // TaskCallbacks.
        mCallbacks = (TaskCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a save finishing after detach does not call a destroyed activity; the
        // null check in done relies on this.
        mCallbacks = null;
    }

    public void uploadPost(String text, String category, String bgColor) {
        // Must be called while the fragment is attached, because getActivity is null otherwise.
        Photo photo = ((NewPostTextActivity) getActivity()).getCurrentPhoto();
        setPostFields(photo, BaseActivity.TYPE_TEXT, category);
        photo.setContent(text);
        photo.setContentBgColor(bgColor);
        photo.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (mCallbacks != null) {
                    // A null error means the save succeeded; otherwise the exception's message is
                    // passed on.
                    mCallbacks.onPostUploaded(e == null ? null : e.getMessage());
                }
            }
        });
    }

    /**
     * The fields every new post carries, for the current user; also used by
     * NewPostUploadVideoTaskFragment.
     */
    static void setPostFields(Photo photo, String postType, String category) {
        ParseUser user = ParseUser.getCurrentUser();
        photo.setPostType(postType);
        photo.setCategory(category);
        // category is a 1-based number held as a string, so "3" picks index 2. A non-numeric value
        // throws NumberFormatException.
        photo.setSubCategory(BaseActivity.POST_CREATE_SUB_CATEGORY_NAME[Integer.parseInt(category) - 1]);
        photo.setLanguage(BaseActivity.getLanguageForCategory(category));
        photo.setUser(user);
        // With the automatic user, the objectId is null until sign-up, so a post made before then
        // stores null here.
        photo.setUserObjectId(user.getObjectId());
        photo.setApproval();
        // Like, WhatApp and share all start from the same getDefaultLikeShare value.
        photo.setLike(BaseActivity.getDefaultLikeShare());
        photo.setWhatApp(BaseActivity.getDefaultLikeShare());
        photo.setShare(BaseActivity.getDefaultLikeShare());
    }
}
