/*
 * Holds a shared, mutable static list of app entries. Each entry is an immutable Data record with
 * ids, texts, image references and an integer amount.
 */
package in.co.lanbefen.rs50;

import java.util.ArrayList;
import java.util.List;

public class Travels {

    public static List<Data> IMG_DESCRIPTIONS = new ArrayList<>();

    public static final class Data {
        public final String guid;
        public final String imageFilename;
        public final String title;
        public final String description;
        public final String pakage;
        public final String imgurl;
        public final int app_amount;


        /**
         * The parameter order differs from the field order: pakage comes before description, and
         * amount is stored as app_amount. Callers must pass arguments in this order.
         */
        public Data(String guid, String imageFilename, String title, String pakage,
                    String description, int amount, String imgurl) {
            this.guid = guid;
            this.imageFilename = imageFilename;
            this.title = title;
            this.pakage = pakage;
            this.description = description;
            this.imgurl = imgurl;
            this.app_amount = amount;
        }
    }
}
