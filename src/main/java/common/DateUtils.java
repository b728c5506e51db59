package common;

import android.widget.EditText;

/**
 * Small string helpers of the date screens and file names.
 */
public class DateUtils {

    /** The number typed in a field. */
    public static int readInt(EditText field) {
        return Integer.parseInt(field.getText().toString());
    }

    public static StringBuilder builderOf(int n) {
        return new StringBuilder().append(n);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String prefix, int n) {
        return prefix + n;
    }

    public static String concat(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static String concat(StringBuilder builder, String middle, String suffix) {
        return builder.append(middle).append(suffix).toString();
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }
}
