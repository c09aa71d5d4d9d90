/*
 * Formats the pattern with the first length arguments and shows the result in a TextView;
 * centerMessage is only the label used if the formatted string were null.
 */
package app.clicks;

import android.widget.TextView;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public  final class TextFormatter {
    public  static void setFormattedText(Object[] args, int length, String pattern, String centerMessage, TextView textView) {
        // Arrays.copyOf truncates when length is smaller than args and pads with nulls when it is
        // larger; ChildNotesAdapter passes 2 of its 2 arguments.
        final String format = String.format(pattern, Arrays.copyOf(args, length));
        Intrinsics.checkNotNullExpressionValue(format, centerMessage);
        textView.setText(format);
    }
}
