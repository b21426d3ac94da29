/*
 * Keeps a shared, mutable static list of categories. Each is an immutable record of a name and two
 * image references.
 */
package in.co.lanbefen.rs50;

import java.util.ArrayList;
import java.util.List;

public class Travels_Category {

    public static List<Data> IMG_DESCRIPTIONS = new ArrayList<>();

    public static final class Data {
        public final String name;
        public final String imgurl;
        public final String imgname;

        /**
         * The title argument is stored in name.
         */
        public Data(String title, String imgname, String imgurl) {
            this.name = title;
            this.imgname = imgname;
            this.imgurl = imgurl;
        }
    }
}
