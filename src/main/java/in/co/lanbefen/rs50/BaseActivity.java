/*
 * Static helpers shared across the app, on an AppCompatActivity base that also shows and hides a
 * single tagged progress dialog. It holds category, sub-category and post-type code tables, folder
 * names and field keys. It counts likes, comments and shares through Parse queries, then writes
 * the count labels when each background callback returns. It fills the profile views from the
 * current Parse user. It also builds file paths under external storage, composes share images, and
 * tints view backgrounds from numeric color codes.
 */
package in.co.lanbefen.rs50;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.parse.CountCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    static Context context;
    /**
     * Six category codes, the same count as the labels setUpCategoriesNewPost adds to
     * Travels_Category.IMG_DESCRIPTIONS.
     */
    public static final String[] POST_CREATE_CATEGORY_NAME = new String[]{"1","12","15","14","13","18"};
    /**
     * The placeholders are the literal string "null", not a Java null. Each real entry sits at
     * index (code − 1) for a code in POST_CREATE_CATEGORY_NAME; for example, code "12" gives index
     * 11, which holds "1201".
     */
    public static final String[] POST_CREATE_SUB_CATEGORY_NAME = new String[]{"101","null","null","null","null","null","null","null","null","null","null","1201","1301","1401","1501","null","null","1801"};
    /**
     * Post-type strings for the drop-downs, equal to the TYPE_* constants. The fourth list has no
     * "gif", and the seventh has a different order.
     */
    public static final String[] FIRST_DROP_DOWN_POST_TYPE_VALUE    = new String[]{"gif","image","video","text"};
    public static final String[] SECOND_DROP_DOWN_POST_TYPE_VALUE   = new String[]{"gif","image","video","text"};
    public static final String[] THIRD_DROP_DOWN_POST_TYPE_VALUE    = new String[]{"gif","image","video","text"};
    public static final String[] FORTH_DROP_DOWN_POST_TYPE_VALUE    = new String[]{"image","video","text"};
    public static final String[] FIFTH_DROP_DOWN_POST_TYPE_VALUE    = new String[]{"gif","image","video","text"};
    /**
     * Unlike its neighbours, this list holds category codes rather than post types.
     */
    public static final String[] SIXTH_DROP_DOWN_CATEGORY_VALUE    = new String[]{"7","3","2","4","6","8","9","10","11"};
    public static final String[] SEVEN_DROP_DOWN_POST_TYPE_VALUE    = new String[]{"text","image","gif"};

    /**
     * In each *_SUB_CATEGORY_VALUE array, the code ending in "01" comes last.
     */
    public static final String[] SAREE_SUB_CATEGORY_VALUE    = new String[]{"302","303","304","305","306","307","308","309","301"};
    public static final String[] GIRLS_CATEGORY_VALUE    = new String[]{"2","7","4","6","8","9","10","11"};

    public static final String[] JOKES_SUB_CATEGORY_VALUE    = new String[]{"102","101"};
    public static final String[] EIGHTEENPLUS_SUB_CATEGORY_VALUE    = new String[]{"1802","1801"};


    /**
     * Indexed directly by category code: "2" gives index 2, "201", and "3" gives "301". Indices 0,
     * 1 and 5 hold the string "null".
     */
    public static final String[] SUB_CATEGORY_BY_CATEGORY_VALUE = new String[]{"null","null","201","301","401","null","601","701","801","901","1001","1101"};
    /**
     * The same four post types plus "all", which matches TYPE_ALL.
     */
    public static final String[] JOKES_POST_TYPE_VALUE = new String[]{"gif","image","video","text","all"};

    public static final String[] WISHES_SUB_CATEGORY_VALUE    = new String[]{"1202","1203","1204","1205","1208","1209","1210","1206","1207","1201"};
    /**
     * The trailing comma adds no element, so this array has five entries.
     */
    public static final String[] RELIGION_SUB_CATEGORY_VALUE    = new String[]{"1502","1503","1504","1505","1501",};
    public static final String[] STATUS_SUB_CATEGORY_VALUE    = new String[]{"1402","1404","1405","1403","1401"};
    public static final String[] QUOTES_SUB_CATEGORY_VALUE   = new String[]{"1302","1303","1301"};



    /**
     * Folder paths relative to the external storage root; the file helpers below create them on
     * demand with mkdirs.
     */
    public static final String IMAGE_FOLDER = "Rs10AppData/Media";
    public static final String SHARE_IMAGE_FOLDER = "Rs10AppData/Sent";

    /**
     * Cache of the current user id. getCurrUserId overwrites it on every call, so it never holds a
     * stale value for long.
     */
    private static String currUserId = null;
    /**
     * Fallback text used by both setUserStatus and setUserName.
     */
    public static final String USER_DEFAULT_STATUS = "I m using This App";

    public static final String PROFILE_PIC_FOLDER = "Rs10AppData/Profile Photos";

    public static final String APP_FOLDER = "Rs10AppData";

    /**
     * Tag that lets show and dismiss find the same dialog fragment, so only one is attached at a
     * time.
     */
    private static final String TAG_DIALOG_FRAGMENT = "tagDialogFragment";

    public static final String POST_TYPE = "post_type";
    public static final String TYPE_GIF = "gif";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_ALL = "all";

    public static final String SUB_CATEGORY = "sub_category";

    public static final String CATEGORY = "category";

    /**
     * Exact string comparison: "1" and "12" through "18" give "hindi", and anything else, such as
     * "7" or "01", gives "generic". category must be non-null.
     */
    public static String getLanguageForCategory(String category) {
        if(category.equals("1")  || category.equals("12") ||
                category.equals("13") || category.equals("14") ||
                category.equals("15") || category.equals("16") ||
                category.equals("17") || category.equals("18")
                ) {
            return "hindi";
        } else {
            return "generic";
        }
    }

    /**
     * Looks up the category_colors array by index. category must lie within that array's length,
     * or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public static String getCategoryColor(Context context, int category) {
        String[] allColors = context.getResources().getStringArray(R.array.category_colors);
        return allColors[category];
    }

    /**
     * The same index rule as getCategoryColor, applied to sub_category_colors.
     */
    public static String getSubCategoryColor(Context context, int category) {
        String[] allColors = context.getResources().getStringArray(R.array.sub_category_colors);
        return allColors[category];
    }

    /**
     * Constant starting value for like and share counts.
     */
    public static int getDefaultLikeShare(){
        return 0;
    }

    /**
     * Writes the count above a label; for example, 5 becomes "5\nLikes".
     */
    public static void setLikeText(TextView tv, int mLike) {
        String suffix = "\nLikes";
        tv.setText(mLike + suffix);
    }

    /**
     * Counts the Like rows for this post in the background and adds the base mLike. For example,
     * mLike 0 and 3 rows show "3\nLikes". The label changes only later, when the callback runs; on
     * a query error it keeps its old text.
     */
    public static void update_like_number(String mObjectId, final TextView tv, final int mLike) {
        ParseQuery<ParseObject> likeCountQuery = ParseQuery.getQuery("Like");
        likeCountQuery.whereEqualTo("postId", mObjectId);
        likeCountQuery.countInBackground(new CountCallback() {
            @Override
            public void done(int likeCount, ParseException e) {
                if (e == null) {
                    setLikeText(tv, mLike + likeCount);
                }
            }
        });
    }

    public static void setCommentText(TextView tv, int comments) {
        String suffix = "\nComments";
        tv.setText(comments + suffix);
    }

    /**
     * The same count-then-label pattern as likes, but with no base offset: the label shows exactly
     * the number of Comment rows.
     */
    public static void update_comment_number(String mObjectId, final TextView tv) {
        ParseQuery<ParseObject> commentCountQuery = ParseQuery.getQuery("Comment");
        commentCountQuery.whereEqualTo("postId", mObjectId);
        commentCountQuery.countInBackground(new CountCallback() {
            @Override
            public void done(int commentCount, ParseException e) {
                if (e == null) {
                    setCommentText(tv, commentCount);
                }
            }
        });
    }

    public static void setWhatsappText(TextView tv, int mWhatsapp) {
        String suffix = "\nShare";
        tv.setText(mWhatsapp + suffix);
    }

    /**
     * Counts the share rows for the post, adds the base mWhatsapp and writes the result through
     * setWhatsappText.
     */
    public static void update_whatsapp_number(String mObjectId, final TextView tv, final int mWhatsapp) {
        ParseQuery<ParseObject> whatsappCountQuery = ParseQuery.getQuery("WhatsApp");
        whatsappCountQuery.whereEqualTo("postId", mObjectId);
        whatsappCountQuery.countInBackground(new CountCallback() {
            @Override
            public void done(int whatsappCount, ParseException e) {
                if (e == null) {
                    setWhatsappText(tv, mWhatsapp + whatsappCount);
                }
            }
        });
    }

    /**
     * Records at most one share per user and post through this path. It first looks for an
     * existing row; only when none is found does it save a new one. After the save succeeds, it
     * re-reads the total through update_whatsapp_number. Repeat calls by the same user therefore
     * leave the count unchanged.
     */
    public static void increate_whatsapp_number(final String mObjectId, final TextView tv, final int mWhatsapp) {

            ParseQuery<ParseObject> sharedQuery = ParseQuery.getQuery("WhatsApp");
            sharedQuery.whereEqualTo("userId", getCurrUserId());
            sharedQuery.whereEqualTo("postId", mObjectId);

            sharedQuery.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> whatsapp, ParseException e) {
                    // A query error and an existing row both skip creation.
                    if (e == null && whatsapp.size() == 0) {
                        ParseObject share = new ParseObject("WhatsApp");
                        share.put("userId", getCurrUserId());
                        share.put("postId", mObjectId);
                        share.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException error) {
                                    if (error == null) {
                                        update_whatsapp_number(mObjectId, tv, mWhatsapp);
                                    }
                            }
                        });
                    }
                }
            });

    }

    /**
     * Sets the filled heart only when this user has at least one Like row for the post. A count of
     * zero or an error leaves the current drawable in place.
     */
    public static void update_like_icon(String mObjectId, String userId, final ImageView iv) {
        ParseQuery<ParseObject> isLikedQuery = ParseQuery.getQuery("Like");
        isLikedQuery.whereEqualTo("userId", userId);
        isLikedQuery.whereEqualTo("postId", mObjectId);
        isLikedQuery.countInBackground(new CountCallback() {
            @Override
            public void done(int likeCount, ParseException e) {
                if (e == null) {
                    if (likeCount > 0) {
                        iv.setImageDrawable(ContextCompat.getDrawable(CustomApplication.getInstance(), R.drawable.heart_full));
                    }
                }
            }
        });
    }

    /**
     * Reads the id from ParseUser.getCurrentUser() on each call. This needs a logged-in user,
     * because with no current user the dereference fails.
     */
    public static String getCurrUserId() {
        currUserId = ParseUser.getCurrentUser().getObjectId();
        return currUserId;
    }

    /**
     * Shows the dialog only if none with the tag exists, so repeat calls don't stack dialogs.
     * show(ft, tag) commits the transaction; when a dialog already exists, ft is left uncommitted.
     */
    protected void showProgressDialog(String message) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getExistingDialogFragment();
        if (prev == null) {
            ProgressDialogFragment.newInstance(message).show(ft, TAG_DIALOG_FRAGMENT);
        }
    }

    private Fragment getExistingDialogFragment() {
        return getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_FRAGMENT);
    }

    /**
     * commitAllowingStateLoss lets the removal go through even after the activity state has been
     * saved, where a plain commit would throw IllegalStateException.
     */
    protected void dismissProgressDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getExistingDialogFragment();
        if (prev != null) {
            ft.remove(prev).commitAllowingStateLoss();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, so the catch is the
     * "not installed" result.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Returns the names of all accounts of the "com.google" type, or an empty list when there are
     * none.
     */
    public static List<String> all_accounts(Context context) {
        List<String> emails = new ArrayList<>();
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        for (Account account : accounts) {
            emails.add(account.name);
        }
        return emails;
    }

    /**
     * The file name keeps firebasePath's extension from its last dot onward. For example, key
     * "abc" and path "x/y.mp4" give Media/abc.mp4. A path with no dot makes substring(-1) throw.
     */
    public static File getFilename(String postkey, String firebasePath) {
        File rootPath = new File(Environment.getExternalStorageDirectory().getPath(), IMAGE_FOLDER);
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        String ext = firebasePath.substring(firebasePath.lastIndexOf("."));
        String videoName = postkey + ext;
        File localFile = new File(rootPath, videoName);
        return localFile;
    }

    /**
     * Stacks a banner from the share_text.png asset under the given photo and writes the result as
     * JPEG quality 90 to Sent/temp.jpg. Each call overwrites the previous output.
     */
    public static File writeTextOnImage(Context context, File file) {
        InputStream is = null;
        try {
            is = context.getAssets().open("share_text.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap shareBitmap = BitmapFactory.decodeStream(is);
        IO.close(is);
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
        // The banner is scaled by photo width / 612. For example, a 1224-wide photo gives ratio
        // 2.0, so a 612×100 banner becomes 1224×200.
        float ratio = (float)myBitmap.getWidth()/ 612;
        int newShareWidth = (int) (shareBitmap.getWidth() * ratio);
        int newShareHeight = (int) (shareBitmap.getHeight() * ratio);
        Bitmap newShareBitmap = Bitmap.createScaledBitmap(shareBitmap,newShareWidth,newShareHeight, true);

        // The canvas takes its width from the scaled banner and its height from photo height plus
        // banner height. Its width equals the photo's width only when the banner asset is 612
        // wide.
        Bitmap finalBitmap = Bitmap.createBitmap(newShareWidth, myBitmap.getHeight() + newShareHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(myBitmap, 0f, 0f, null);
        canvas.drawBitmap(newShareBitmap, 0f, myBitmap.getHeight(), null);

        File rootPath = new File(Environment.getExternalStorageDirectory().getPath(), SHARE_IMAGE_FOLDER);
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        // Fixed name, so every share reuses the same file.
        File finalFile = new File(rootPath,"temp.jpg");
        String uriSting = finalFile.getAbsolutePath();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(uriSting);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            IO.close(out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return finalFile;
    }

    /**
     * Same naming rule as getFilename, but in the profile folder. setUserProfile passes the user
     * id as the key, giving one file per user.
     */
    public static File getProfilePicFilename(String postkey, String firebasePath) {
        File rootPath = new File(Environment.getExternalStorageDirectory().getPath(), PROFILE_PIC_FOLDER);
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        String ext = firebasePath.substring(firebasePath.lastIndexOf("."));
        String videoName = postkey + ext;
        File localFile = new File(rootPath, videoName);
        return localFile;
    }

    /**
     * Clears the shared list first, so repeat calls don't duplicate entries. CategoryAdapter sizes
     * itself from this list.
     */
    public static void setUpCategoriesNewPost() {
        Travels_Category.IMG_DESCRIPTIONS.clear();
        Travels_Category.IMG_DESCRIPTIONS.add(new Travels_Category.Data("Jokes and SMS", "",""));
        Travels_Category.IMG_DESCRIPTIONS.add(new Travels_Category.Data("Best wishes", "",""));
        Travels_Category.IMG_DESCRIPTIONS.add(new Travels_Category.Data("Religion", "",""));
        Travels_Category.IMG_DESCRIPTIONS.add(new Travels_Category.Data("DP and Status", "",""));
        Travels_Category.IMG_DESCRIPTIONS.add(new Travels_Category.Data("Quotes", "",""));
        Travels_Category.IMG_DESCRIPTIONS.add(new Travels_Category.Data("18+", "", ""));
    }

    /**
     * Maps "1" through "15" to text_color_1 through text_color_15; any other value falls back to
     * text_color_1. bgColor must be non-null. The background must be a LayerDrawable whose layer 0
     * is a GradientDrawable, or the casts throw. mutate() keeps the tint from reaching other views
     * that share the drawable.
     */
    public static void setScrollViewBg(Context context, ScrollView scrollView, String bgColor) {
        int colorValue;
        if(bgColor.equals("1") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_1;
        } else if(bgColor.equals("2") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_2;
        } else if(bgColor.equals("3") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_3;
        } else if(bgColor.equals("4") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_4;
        } else if(bgColor.equals("5") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_5;
        } else if(bgColor.equals("6") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_6;
        } else if(bgColor.equals("7") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_7;
        } else if(bgColor.equals("8") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_8;
        } else if(bgColor.equals("9") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_9;
        } else if(bgColor.equals("10") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_10;
        } else if(bgColor.equals("11") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_11;
        } else if(bgColor.equals("12") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_12;
        } else if(bgColor.equals("13") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_13;
        } else if(bgColor.equals("14") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_14;
        } else if(bgColor.equals("15") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_15;
        } else {
            colorValue = R.color.text_color_1;
        }
        GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable) scrollView.getBackground().mutate()).getDrawable(0);
        bgShape.setColor(context.getResources().getColor(colorValue));
    }

    /**
     * The same code-to-color mapping and drawable requirements as setScrollViewBg, applied to a
     * TextView.
     */
    public static void setTextViewBg(Context context, TextView textView, String bgColor) {
        int colorValue;
        if(bgColor.equals("1") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_1;
        } else if(bgColor.equals("2") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_2;
        } else if(bgColor.equals("3") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_3;
        } else if(bgColor.equals("4") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_4;
        } else if(bgColor.equals("5") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_5;
        } else if(bgColor.equals("6") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_6;
        } else if(bgColor.equals("7") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_7;
        } else if(bgColor.equals("8") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_8;
        } else if(bgColor.equals("9") && bgColor != null && !bgColor.isEmpty())  {
            colorValue = R.color.text_color_9;
        } else if(bgColor.equals("10") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_10;
        } else if(bgColor.equals("11") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_11;
        } else if(bgColor.equals("12") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_12;
        } else if(bgColor.equals("13") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_13;
        } else if(bgColor.equals("14") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_14;
        } else if(bgColor.equals("15") && bgColor != null && !bgColor.isEmpty()) {
            colorValue = R.color.text_color_15;
        } else {
            colorValue = R.color.text_color_1;
        }
        GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable) textView.getBackground().mutate()).getDrawable(0);
        bgShape.setColor(context.getResources().getColor(colorValue));
    }

    /**
     * Loads the current user's _User row and fills the three views. Name and status are set as
     * soon as the query returns, while a remote picture arrives later through Glide. If the query
     * fails, all three views are hidden.
     */
    public static void setUserProfile(final Context context, final ImageView userIcon, final TextView userName, final TextView userStatus) {
        final String currentUserId = getCurrUserId();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
        query.whereEqualTo("objectId", currentUserId);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> users, ParseException e) {
                if (e == null) {
                    if(users.get(0).getParseFile("profilePicture") != null) {
                        final String iconUrl = users.get(0).getParseFile("profilePicture").getUrl();
                        // The disk cache is disabled, so each call downloads the picture again.
                        // Once loaded, it is shown and also saved as a JPEG named after the user
                        // id.
                        Glide.with(CustomApplication.getInstance())
                                .load(iconUrl)
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(new SimpleTarget<Bitmap>() {
                                          @Override
                                          public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                              userIcon.setImageBitmap(resource);
                                              String uriSting = getProfilePicFilename(currentUserId, iconUrl).getAbsolutePath();
                                              FileOutputStream out = null;
                                              try {
                                                  out = new FileOutputStream(uriSting);
                                                  resource.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                                  IO.close(out);
                                              } catch (FileNotFoundException e1) {
                                                  e1.printStackTrace();
                                              }

                                          }
                                      });
                    } else {
                        // With no profilePicture, the bundled asset icon is used instead.
                        setUserIcon(context,userIcon);
                    }
                    String name = users.get(0).getString("name");
                    setUserName(userName,name);

                    String status = users.get(0).getString("userStatus");
                    setUserStatus(userStatus, status);
                } else {
                    userIcon.setVisibility(View.GONE);
                    userName.setVisibility(View.GONE);
                    userStatus.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A null or empty status shows USER_DEFAULT_STATUS.
     */
    public static void setUserStatus(TextView userStatus, String status) {
        if(status != null && !status.equals("")) {
            userStatus.setText(status);
        } else  {
            userStatus.setText(USER_DEFAULT_STATUS);
        }
    }

    /**
     * A null or empty name shows USER_DEFAULT_STATUS, the same text that setUserStatus uses.
     */
    public static void setUserName(TextView userName, String name) {
        if(name != null && !name.equals("")) {
            userName.setText(name);
        } else  {
            userName.setText(USER_DEFAULT_STATUS);
        }
    }

    /**
     * Decodes the bundled profile_icon.png asset into the view.
     */
    public static void setUserIcon(Context ctx,ImageView imageView) {
        InputStream is = null;
        try {
            is = ctx.getAssets().open("profile_icon.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Bitmap bmp = BitmapFactory.decodeStream(is);
        IO.close(is);
        imageView.setImageBitmap(bmp);
    }

}
