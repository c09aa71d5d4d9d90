package app.clicks;

/** The end of a trim loop: the text between the first and last kept characters. */
public final class StringTrimUtils {

    private StringTrimUtils() {
    }

    /** text from start up to end, inclusive when endOffset is 1 (end is the last kept index). */
    public static String substringTrimmed(int end, int endOffset, String text, int start) {
        return text.subSequence(start, end + endOffset).toString();
    }
}
