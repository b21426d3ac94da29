/*
 * onCreate reads the post key, wires the send button and runs loadComments once. A successful save
 * clears the box and runs loadComments again, so the list is rebuilt from the server instead of
 * being appended to locally. Each load asks for the Comment rows whose postId equals the key,
 * sorted by createdAt, and swaps in a new SimpleAdapter that maps name and text to the two lines
 * of simple_list_item_2. A failed load or save leaves the screen as it was.
 */
package in.co.lanbefen.rs50;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Comment rows of the post given as the "post_key" extra, oldest first, each with its
 * writer's name; the signed-in user adds one with the send button.
 */
public class CommentsActivity extends AppCompatActivity {

    /**
     * Read once in onCreate; both the query filter and the postId of each new comment use it, so
     * they always refer to the same post.
     */
    String mPostKey;
    ListView commentsList;
    EditText commentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mPostKey = getIntent().getStringExtra("post_key");
        commentsList = (ListView) findViewById(R.id.comments_list);
        commentText = (EditText) findViewById(R.id.comment_text);
        Button sendButton = (Button) findViewById(R.id.comment_send);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces returns here and nothing
                // is sent.
                String text = commentText.getText().toString().trim();
                if (text.length() == 0) {
                    return;
                }
                ParseObject comment = new ParseObject("Comment");
                comment.put("postId", mPostKey);
                comment.put("userId", BaseActivity.getCurrUserId());
                // The writer's name is stored on each comment, so loadComments can show it without
                // fetching the user; a later change to the user's name does not reach comments
                // already saved.
                comment.put("name", ParseUser.getCurrentUser().getString("name"));
                comment.put("text", text);
                comment.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // The box is cleared only on success; after an error the text stays so it
                        // can be sent again.
                        if (e == null) {
                            commentText.setText("");
                            loadComments();
                        }
                    }
                });
            }
        });

        loadComments();
    }

    private void loadComments() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Comment");
        query.whereEqualTo("postId", mPostKey);
        query.orderByAscending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> comments, ParseException e) {
                if (e == null) {
                    List<Map<String, String>> rows = new ArrayList<>();
                    // The keys "name" and "text" must match the from array of the adapter below,
                    // or the lines stay empty.
                    for (int i = 0; i < comments.size(); i++) {
                        Map<String, String> row = new HashMap<>();
                        row.put("name", comments.get(i).getString("name"));
                        row.put("text", comments.get(i).getString("text"));
                        rows.add(row);
                    }
                    commentsList.setAdapter(new SimpleAdapter(CommentsActivity.this, rows, android.R.layout.simple_list_item_2,
                            new String[]{"name", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish closes this screen, so going up returns to whatever screen lies beneath it.
        finish();
        return super.onSupportNavigateUp();
    }
}
