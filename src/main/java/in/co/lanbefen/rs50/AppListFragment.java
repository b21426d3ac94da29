/*
 * Lists the apps the user has not installed yet, in a multi-column grid fed from a local
 * App_Detail table that is reloaded from the Parse class Rs20_AppData. Each fetched row is stored
 * with in_parse set to "no". updateDownloadedPackage then sets it to "yes" for every package this
 * user already has in Rs10_PakageAmount, and finally setAppList rebuilds the shared
 * Travels.IMG_DESCRIPTIONS list. On resume, if the package last tried from AppDetailActivity is
 * now installed and this user has no record for it, a record with its amount is saved and the list
 * and user amounts are refreshed.
 */
package in.co.lanbefen.rs50;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.List;

public class AppListFragment extends ListFragment {
    public static final String TAG = AppListFragment.class.getSimpleName();
    /**
     * The inner per-item adapter; it is wrapped at creation, and setAppList notifies it after
     * refilling the data.
     */
    private AppListAdapter mAppListAdapter;

    /**
     * The list's empty view; setAppList changes its text once the table holds rows.
     */
    TextView loadingText;

    ParseUser currentUser;

    DatabaseHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_applist, container, false);
        mAppListAdapter = new AppListAdapter(getActivity());
        int spacing = (int) getResources().getDimension(R.dimen.spacing);
        int itemsPerRow = getResources().getInteger(R.integer.apps_per_row);
        // The wrapper receives the inner adapter, the per-row count from resources and the spacing
        // dimension cast to whole pixels.
        final MultiItemRowListAdapter wrapperAdapter = new MultiItemRowListAdapter(getActivity(), mAppListAdapter, itemsPerRow, spacing);
        setListAdapter(wrapperAdapter);
        loadingText = (TextView) UI.findViewById(layout, android.R.id.empty);

        // ParseUser.getCurrentUser returns null when nobody is logged in, so the amount refresh
        // only runs for a logged-in user.
        currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            FreeRechatgeActivity.setUserAmount();
        }

        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());

        Cursor cur = dbHelper.getAppDetailTableData();

        // When the local table already holds rows, the helper's getDeleteAppAndSignUpData is
        // called before the remote rows are inserted again.
        if ((cur.getCount() > 0)) {
            dbHelper.getDeleteAppAndSignUpData();
        }
        cur.close();

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The query has no constraints, so it asks for every row of Rs20_AppData.
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Rs20_AppData");
                query.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> List, ParseException e) {
                        // A failed query only shows a toast; an empty result inserts nothing and
                        // never reaches setAppList, so the list is left as it was.
                        if (e == null) {
                            if (List != null && List.size() > 0) {

                                for (int i = 0; i < List.size(); i++) {
                                    String guid = List.get(i).getObjectId();
                                    String title = List.get(i).getString("title");
                                    String pakage = List.get(i).getString("pakage");
                                    String description = List.get(i).getString("description");
                                    int try_app_amount = List.get(i).getInt("try_app_amount");
                                    String imgurl = List.get(i).getParseFile("icon").getUrl();

                                    ContentValues values = new ContentValues();
                                    values.put("guid", guid);
                                    values.put("title", title);
                                    values.put("pakage", pakage);
                                    values.put("description", description);
                                    values.put("try_app_amount", try_app_amount);
                                    values.put("imgurl", imgurl);
                                    // Every fresh row starts as "no"; only a matching
                                    // Rs10_PakageAmount record, found here or saved in onResume,
                                    // turns it to "yes".
                                    values.put("in_parse", "no");

                                    dbHelper.InsertData("App_Detail", values, null);
                                }

                                dbHelper.close();
                                // Runs only after every fetched row has been inserted, so the
                                // marking step sees the full table.
                                updateDownloadedPackage();

                            }
                        } else {
                            Toast.makeText(getActivity(), "There is Something Wrong!", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });


        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check runs only for a user with an object id; each branch that does not save a
        // record clears tried_pakage, so a later resume does not check the same package again.
        if (currentUser.getObjectId() != null) {
            // tried_pakage is set by AppDetailActivity when a detail screen was opened; the reward
            // path goes on only if that package is now installed on the device.
            if (AppDetailActivity.tried_pakage != null && BaseActivity.isAppInstalled(getActivity(), AppDetailActivity.tried_pakage)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Rs10_PakageAmount");
                // Filtering on both username and package finds any record this user already has
                // for the package.
                query.whereEqualTo("username", currentUser.getUsername());
                query.whereEqualTo("appPakage", AppDetailActivity.tried_pakage);
                query.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> List, ParseException e) {
                        if (e == null) {
                            // A record is created only when no match exists, so a package already
                            // recorded for this user is not saved again.
                            if (List != null && List.size() == 0) {
                                ParseObject pakageAmount = new ParseObject("Rs10_PakageAmount");
                                pakageAmount.put("username", currentUser.getUsername());
                                pakageAmount.put("appPakage", AppDetailActivity.tried_pakage);
                                pakageAmount.put("amount", AppDetailActivity.tried_pakage_amount);

                                pakageAmount.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        // After a successful save, the local row is marked, the
                                        // user amount is refreshed, tried_pakage is cleared and
                                        // the list and top-up amount are redrawn.
                                        if (e == null) {
                                            String pakage = AppDetailActivity.tried_pakage;
                                            ContentValues cov = new ContentValues();
                                            cov.put("in_parse", "yes");
                                            // The package name is placed between quotes in the
                                            // where clause, so package com.a.b gives
                                            // pakage='com.a.b'.
                                            dbHelper.UpdateData("App_Detail", cov, "pakage='" + pakage + "'", null);
                                            FreeRechatgeActivity.setUserAmount();
                                            AppDetailActivity.tried_pakage = null;
                                            setAppList();
                                            TopUpFragment.refresUserAmount();
                                        }
                                    }
                                });
                            } else {
                                AppDetailActivity.tried_pakage = null;
                            }
                        } else {
                            AppDetailActivity.tried_pakage = null;
                        }
                    }
                });
            } else {
                AppDetailActivity.tried_pakage = null;
            }
        } else {
            AppDetailActivity.tried_pakage = null;
        }
    }

    /**
     * Marks every package this user already has in Rs10_PakageAmount as "yes" locally; whether the
     * query succeeds, finds nothing or fails, it ends in setAppList.
     */
    private void updateDownloadedPackage() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Rs10_PakageAmount");
        query.whereEqualTo("username", currentUser.getUsername());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> List, ParseException e) {
                if (e == null) {
                    if (List != null && List.size() > 0) {
                        for (int i = 0; i < List.size(); i++) {
                            String pakage = List.get(i).getString("appPakage");
                            ContentValues cov = new ContentValues();
                            cov.put("in_parse", "yes");
                            dbHelper.UpdateData("App_Detail", cov, "pakage='" + pakage + "'", null);
                        }
                        dbHelper.close();
                        setAppList();
                    } else {
                        setAppList();
                    }
                } else {
                    setAppList();
                }
            }
        });
    }

    private void setAppList() {
        // The shared list is emptied first, so rows from an earlier build are not repeated.
        Travels.IMG_DESCRIPTIONS.clear();

        boolean app_installed = false;

        Cursor c = dbHelper.getAppDetailTableData();

        // app_installed becomes true as soon as the table yields any row.
        while (c.moveToNext()) {
            app_installed = true;
            // getActivity is null once the fragment is detached, and rows are then skipped.
            if (getActivity() != null) {
                if (!BaseActivity.isAppInstalled(getActivity(), c.getString(2))) {
                    // Only apps not installed are added, with the same column order as in
                    // AppDetailActivity and the guid plus .jpg as the image name.
                    Travels.IMG_DESCRIPTIONS.add(new Travels.Data(c.getString(0), c.getString(0) + ".jpg", c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getString(5)));
                }
            }
        }

        // The text only shows when the list is empty, so it appears when the table has rows but
        // all of those apps are installed.
        if (app_installed && c.getCount() > 0)
            loadingText.setText("No more Apps to install");

        c.close();

        mAppListAdapter.notifyDataSetChanged();

    }

}
