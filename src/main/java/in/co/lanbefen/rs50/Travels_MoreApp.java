/*
 * Keeps a shared, mutable static list of app entries. Each is an immutable record of a title, a
 * description, a package and an image URL.
 */
package in.co.lanbefen.rs50;

import java.util.ArrayList;
import java.util.List;

public class Travels_MoreApp {

    public static List<Data> IMG_DESCRIPTIONS = new ArrayList<>();

    public static final class Data {
        public final String title;
        public final String description;
        public final String pakage;
        public final String imgurl;

        /**
         * Arguments take description before pakage. Each argument is assigned to its matching
         * field regardless of the declared order.
         */
        public Data(String title,
                    String description, String pakage, String imgurl) {
            this.title = title;
            this.pakage = pakage;
            this.description = description;
            this.imgurl = imgurl;
        }
    }
}
