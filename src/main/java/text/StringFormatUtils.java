package text;

import java.util.Arrays;

/** String.format over the first count arguments (the label names the call for error messages). */
public final class StringFormatUtils {

    private StringFormatUtils() {
    }

    public static String format(Object[] args, int count, String format, String label) {
        return String.format(format, Arrays.copyOf(args, count));
    }
}
