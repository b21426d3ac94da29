package in.co.lanbefen.rs50;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

/**
 * The apps to try (AppListFragment) above the top-up form (TopUpFragment), with the user's amount
 * earned from tried apps under the toolbar.
 */
public class FreeRechatgeActivity extends AppCompatActivity {

    // Static, like TopUpFragment's views, so the fragments can refresh it through setUserAmount.
    static TextView userAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_rechatge);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userAmount = (TextView) findViewById(R.id.user_amount);
    }

    /**
     * Shows the sum of the current user's Rs10_PakageAmount rows.
     */
    public static void setUserAmount() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Rs10_PakageAmount");
        query.whereEqualTo("username", ParseUser.getCurrentUser().getUsername());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> lists, ParseException e) {
                if (e == null && userAmount != null) {
                    int amount = 0;
                    for (int i = 0; i < lists.size(); i++) {
                        amount = amount + lists.get(i).getInt("amount");
                    }
                    userAmount.setText("Your Amount: Rs " + amount);
                }
            }
        });
    }

    // The feed was closed when this screen opened, so leaving goes back to it.
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SampleActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
