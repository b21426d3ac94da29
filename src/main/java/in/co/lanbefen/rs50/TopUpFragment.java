/*
 * Lets a signed-in user request a mobile top-up once their balance is high enough, and stores each
 * request as an Rs10_Recharge row on Parse. The balance is never stored. Each time, four nested
 * background queries rebuild it: they add Rs10_PakageAmount rows matched by username, add
 * Rs10_ReferralAmount and Rs10_ReferrenceAmount rows matched by the user's user_code, and then
 * subtract Rs10_Recharge rows matched by username. refresUserAmount runs that chain on every
 * resume to choose between the form and the insufficient-balance layout. The submit button runs
 * its own stricter copy before saving. Both chains share the static user_amount and the static
 * layouts, so onCreateView must run first.
 */
package in.co.lanbefen.rs50;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.List;

public class TopUpFragment extends ListFragment {
    public static final String TAG = TopUpFragment.class.getSimpleName();

    /**
     * These are static so that the static refresUserAmount can switch them. They are only assigned
     * in onCreateView, so refresUserAmount must not run before the view exists.
     */
    protected static RelativeLayout topup_layout;
    protected static RelativeLayout topup_insufficient_amount_layout;
    protected static RelativeLayout topup_signup;

    protected Button signupLinkButton;
    protected Button rateUsLinkButton;
    /**
     * The form fields are read and trimmed on submit. mUsername holds the number to top up, which
     * is saved as top_up_mobile.
     */
    protected EditText mName;
    protected EditText mUsername;
    protected EditText mAmount;
    protected EditText mOperator;
    /**
     * Running balance shared by both query chains. Each chain first sets it to 0, then each
     * callback adds or subtracts in turn. Example: package amounts 30, 20 and 20, a referral of
     * 10, a reference of 5 and one past recharge of 50 give 30+20+20+10+5-50 = 35.
     */
    protected static int user_amount = 0;
    /**
     * Balance needed before refresUserAmount shows the form. With the 35 from the example above,
     * the insufficient-balance layout is shown instead.
     */
    protected static int TOPUP_MIN_AMOUNT = 70;
    /**
     * Kept in a field so each OK listener can dismiss the dialog it belongs to. Each newer result
     * dialog replaces the reference.
     */
    AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_topup, container, false);

        topup_layout = (RelativeLayout) UI.findViewById(layout, R.id.topup_layout);
        topup_signup = (RelativeLayout) UI.findViewById(layout, R.id.topup_signup);
        signupLinkButton = (Button) UI.findViewById(layout, R.id.signupLinkButton);
        rateUsLinkButton = (Button) UI.findViewById(layout, R.id.rateUsButton);

        signupLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ProfileActivity as the root of a fresh task, so pressing Back from there
                // does not return to this screen.
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                // close all other opened activities
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        rateUsLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://play.google.com/store/apps/details?id=in.co.lanbefen.rs50";
                // ACTION_VIEW with the store address lets the system pick whichever installed app
                // handles the link.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });



        topup_insufficient_amount_layout = (RelativeLayout) UI.findViewById(layout, R.id.topup_insufficient_amount_layout);


        // Both panels start hidden. refresUserAmount, called from onResume after the view is
        // created, reveals one of them. topup_signup keeps its inflated visibility until then.
        topup_layout.setVisibility(View.GONE);
        topup_insufficient_amount_layout.setVisibility(View.GONE);

        mName = (EditText) UI.findViewById(layout, R.id.nameField);
        mUsername = (EditText) UI.findViewById(layout, R.id.mobileField);
        mAmount = (EditText) UI.findViewById(layout, R.id.amountField);
        mOperator = (EditText) UI.findViewById(layout, R.id.operatorField);
        TextView signUpButton = (TextView) UI.findViewById(layout, R.id.signupButton);

        // Validates the form, then recomputes the balance from scratch and saves a recharge only
        // if the total covers 50.
        signUpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Clears the shared balance so this chain starts from zero, even if
                // refresUserAmount left a total there.
                user_amount = 0;
                String cName = mName.getText().toString().trim();
                String cUsername = mUsername.getText().toString().trim();
                // The amount field is only checked for being non-empty. The saved request always
                // records 50, whatever was typed.
                String cAmount = mAmount.getText().toString().trim();
                String cOperator = mOperator.getText().toString().trim();

                // An empty name and any other empty field show the same message, so the split into
                // two branches changes nothing for the user.
                if (cName.length() == 0 ) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.signup_error_title)
                            .setMessage("Please make sure you enter a Name, Mobile, Amount and Operator")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                else if( cUsername.length() == 0 ||cAmount.length() == 0 || cOperator.length() == 0){
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.signup_error_title)
                            .setMessage("Please make sure you enter a Name, Mobile, Amount and Operator")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                else if ((cUsername.length() < 6) || (cUsername.length() > 13)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.login_error_title)
                            .setMessage(R.string.invalid_mobile_number)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                else {

                    // The user cannot dismiss this wait dialog. Every ending path below cancels or
                    // dismisses it; otherwise the screen would stay blocked.
                    final AlertDialog ad = new AlertDialog.Builder(getActivity())
                            .setTitle("")
                            .setMessage("Please Wait...")
                            .setCancelable(false)
                            .show();

                    // Assumes a current user exists. username keys the package and recharge
                    // queries, and user_code keys the two referral queries.
                    final ParseUser currentUser = ParseUser.getCurrentUser();
                    final String username = currentUser.getUsername();
                    final String code = currentUser.getString("user_code");

                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Rs10_PakageAmount");
                    query.whereEqualTo("username", username);
                    query.findInBackground(new FindCallback<ParseObject>() {
                        public void done(List<ParseObject> lists, ParseException e) {
                            // Needs at least three package rows here, which is stricter than
                            // refresUserAmount, where any non-empty result counts. A null list or
                            // fewer than three rows goes to the else branch below.
                            if(lists != null && lists.size() > 2){
                                for (int i = 0; i < lists.size(); i++) {
                                    user_amount = user_amount + lists.get(i).getInt("amount");
                                }

                                // Each query starts only inside the previous callback, so all
                                // three sums have been added before the recharge callback compares
                                // the total. A null list from any of these steps simply adds
                                // nothing.
                                ParseQuery<ParseObject> queryRs10_ReferralAmount = ParseQuery.getQuery("Rs10_ReferralAmount");
                                queryRs10_ReferralAmount.whereEqualTo("my_code", code);
                                queryRs10_ReferralAmount.findInBackground(new FindCallback<ParseObject>() {
                                    public void done(List<ParseObject> lists, ParseException e) {
                                        if(lists != null && lists.size() > 0){
                                            for (int i = 0; i < lists.size(); i++) {
                                                user_amount = user_amount + lists.get(i).getInt("amount");
                                            }
                                        }

                                        ParseQuery<ParseObject> queryRs10_ReferrenceAmount = ParseQuery.getQuery("Rs10_ReferrenceAmount");
                                        queryRs10_ReferrenceAmount.whereEqualTo("my_code", code);
                                        queryRs10_ReferrenceAmount.findInBackground(new FindCallback<ParseObject>() {
                                            public void done(List<ParseObject> lists, ParseException e) {
                                                if(lists != null && lists.size() > 0){
                                                    for (int i = 0; i < lists.size(); i++) {
                                                        user_amount = user_amount + lists.get(i).getInt("amount");
                                                    }
                                                }

                                                ParseQuery<ParseObject> queryRecharge = ParseQuery.getQuery("Rs10_Recharge");
                                                queryRecharge.whereEqualTo("username", username);
                                                queryRecharge.findInBackground(new FindCallback<ParseObject>() {
                                                    public void done(List<ParseObject> lists, ParseException e) {

                                                        if(lists != null && lists.size() > 0){
                                                            for (int i = 0; i < lists.size(); i++) {
                                                                // Past recharges are subtracted, so a request saved
                                                                // now lowers the balance on the next run.
                                                                user_amount = user_amount - lists.get(i).getInt("amount");
                                                            }
                                                        }

                                                        // The submit path compares against a fixed 50, not
                                                        // TOPUP_MIN_AMOUNT. Example: a balance of 60 passes,
                                                        // and once the new row is counted it leaves 10.
                                                        if(user_amount >= 50) {

                                                            // The new recharge row holds the account username,
                                                            // the fixed amount, and the trimmed form values
                                                            // captured when the button was clicked.
                                                            final ParseObject recharge = ParseObject.create("Rs10_Recharge");
                                                            recharge.put("username", currentUser.getUsername());
                                                            recharge.put("amount", 50);
                                                            recharge.put("top_up_mobile", cUsername);
                                                            recharge.put("name", cName);
                                                            recharge.put("operator", cOperator);
                                                            recharge.saveInBackground(new SaveCallback() {
                                                                @Override
                                                                public void done(ParseException e) {
                                                                    // Nothing more to show once the screen is gone.
                                                                    if (getActivity() == null) {
                                                                        return;
                                                                    }
                                                                    if (e == null) {

                                                                        // Re-runs refresUserAmount, which subtracts the new
                                                                        // recharge and may swap the form back to the
                                                                        // insufficient-balance layout.
                                                                        onResume();
                                                                        ad.cancel();
                                                                        alertDialog = new AlertDialog.Builder(getActivity()).create();
                                                                        alertDialog.setTitle("");
                                                                        alertDialog.setCanceledOnTouchOutside(false);
                                                                        alertDialog.setMessage("Thank You. Please Wait 48-72 hrs for Airtime to reflect on your Mobile Number");

                                                                        // OK only closes the confirmation. The form keeps
                                                                        // its values.
                                                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                alertDialog.dismiss();
                                                                            }
                                                                        });

                                                                        alertDialog.show();
                                                                    } else {
                                                                        // On a save failure only a toast is shown, and the
                                                                        // form keeps its text so the user can submit again.
                                                                        ad.dismiss();
                                                                        Toast.makeText(getActivity(), "Recharge not Saved!", Toast.LENGTH_LONG).show();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        else{
                                                            // The wait dialog is dismissed before the activity
                                                            // check, so it is closed even when no message can be
                                                            // shown.
                                                            ad.dismiss();
                                                            if (getActivity() == null) {
                                                                return;
                                                            }
                                                            alertDialog = new AlertDialog.Builder(getActivity()).create();
                                                            alertDialog.setTitle("");
                                                            alertDialog.setCanceledOnTouchOutside(false);
                                                            alertDialog.setMessage("You Do Not have sufficient Balance for minimum recharge." );

                                                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    alertDialog.dismiss();
                                                                }
                                                            });

                                                            alertDialog.show();
                                                        }

                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                            else{
                                ad.dismiss();
                                if (getActivity() == null) {
                                    return;
                                }
                                alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setTitle("");
                                alertDialog.setCanceledOnTouchOutside(false);
                                // A null exception means the query worked but returned fewer than
                                // three package rows. Any exception is reported as a connection
                                // problem.
                                alertDialog.setMessage(e == null ? "Please try atleast 3 apps to use your wallet amount for top up" : "Please Check your Internet Connection");

                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.show();
                            }
                        }
                    });
                }

            }

        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresUserAmount();
    }

    /**
     * Rebuilds user_amount with the same four chained queries. At the end it shows either the form
     * or the insufficient-balance layout. It depends on the static layouts assigned in
     * onCreateView.
     */
    public static void refresUserAmount(){
        final ParseUser currentUser = ParseUser.getCurrentUser();
        user_amount = 0;

        // A user without an objectId skips everything. topup_signup then stays as inflated, and
        // the other two panels stay hidden from onCreateView.
        if(currentUser.getObjectId() != null) {
            topup_signup.setVisibility(View.GONE);
            // While the queries run, the insufficient-balance layout is shown. The form appears
            // only once the full total reaches TOPUP_MIN_AMOUNT.
            topup_insufficient_amount_layout.setVisibility(View.VISIBLE);
            final String username = currentUser.getUsername();
            final String code = currentUser.getString("user_code");

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Rs10_PakageAmount");
            query.whereEqualTo("username", username);
            query.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> lists, ParseException e) {
                    // Any number of package rows counts here, unlike the at-least-three rule in
                    // the submit handler.
                    if(lists != null && lists.size() > 0){
                        for (int i = 0; i < lists.size(); i++) {
                            user_amount = user_amount + lists.get(i).getInt("amount");
                        }
                    }

                    ParseQuery<ParseObject> queryRs10_ReferralAmount = ParseQuery.getQuery("Rs10_ReferralAmount");
                    queryRs10_ReferralAmount.whereEqualTo("my_code", code);
                    queryRs10_ReferralAmount.findInBackground(new FindCallback<ParseObject>() {
                        public void done(List<ParseObject> lists, ParseException e) {
                            if(lists != null && lists.size() > 0){
                                for (int i = 0; i < lists.size(); i++) {
                                    user_amount = user_amount + lists.get(i).getInt("amount");
                                }
                            }

                            ParseQuery<ParseObject> queryRs10_ReferrenceAmount = ParseQuery.getQuery("Rs10_ReferrenceAmount");
                            queryRs10_ReferrenceAmount.whereEqualTo("my_code", code);
                            queryRs10_ReferrenceAmount.findInBackground(new FindCallback<ParseObject>() {
                                public void done(List<ParseObject> lists, ParseException e) {
                                    if(lists != null && lists.size() > 0){
                                        for (int i = 0; i < lists.size(); i++) {
                                            user_amount = user_amount + lists.get(i).getInt("amount");
                                        }
                                    }

                                    ParseQuery<ParseObject> queryRecharge = ParseQuery.getQuery("Rs10_Recharge");
                                    queryRecharge.whereEqualTo("username", username);
                                    queryRecharge.findInBackground(new FindCallback<ParseObject>() {
                                        public void done(List<ParseObject> lists, ParseException e) {

                                            if(lists != null && lists.size() > 0){
                                                for (int i = 0; i < lists.size(); i++) {
                                                    user_amount = user_amount - lists.get(i).getInt("amount");
                                                }
                                            }

                                            // Example: a total of exactly 70 shows the form, while
                                            // 69 keeps the insufficient-balance layout.
                                            if(user_amount >= TOPUP_MIN_AMOUNT) {
                                                topup_insufficient_amount_layout.setVisibility(View.GONE);
                                                topup_layout.setVisibility(View.VISIBLE);
                                            } else {
                                                topup_layout.setVisibility(View.GONE);
                                                topup_insufficient_amount_layout.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    });
                                }
                            });
                        }
                    });
                }

            });

        }
    }
}
