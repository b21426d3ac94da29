package in.co.lanbefen.rs50;

import android.view.View;

public class UI {

    private UI() {

    }

    /**
     * The descendant of the view with that id, or null.
     */
    public static View findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
