/*
 * Chainable wrapper around a StringBuilder; of appends each part in order through
 * StringBuilder.append, so a null part adds the text null.
 */
package lib.text.builder.util;

import android.util.Log;

public class TextBuilder {
    public StringBuilder builder = new StringBuilder();

    public static TextBuilder of(Object... parts) {
        TextBuilder text = new TextBuilder();
        for (Object part : parts) text.append(part);
        return text;
    }

    public TextBuilder append(Object part) {
        builder.append(part);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    public static void log(String tag, Object value) {
        // String.valueOf lets a null value be logged as the text null.
        Log.d(tag, String.valueOf(value));
    }
}
