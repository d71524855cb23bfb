/*
 * Supplies five font size labels and their point values as parallel lists that match index for
 * index, so index 2 pairs "Medium" with "14".
 */
package ab.quaritro.CustomView;

import java.util.ArrayList;

public class FontOptions {
    public static ArrayList<String> getLabels() {
        ArrayList<String> s = new ArrayList<String>();
        s.add("Extra Small");
        s.add("Small");
        s.add("Medium");
        s.add("Large");
        s.add("Extra Large");
        if (s.isEmpty()) {
            return null;
        } else {
            return (s);
        }
    }

    /**
     * Values are strings that callers turn into ints with Integer.parseInt; their order must match
     * getLabels.
     */
    public static ArrayList<String> getValues() {
        ArrayList<String> s = new ArrayList<String>();
        s.add("8");
        s.add("11");
        s.add("14");
        s.add("18");
        s.add("22");
        if (s.isEmpty()) {
            return null;
        } else {
            return (s);
        }
    }
}
