/*
 * Reads a CustomEditText's content as a string with leading and trailing whitespace removed.
 */
package app.base;

import au.com.dortelio.ui.view.CustomEditText;

import kotlin.text.StringsKt;

public final class TextUtil {
    public static String getText(CustomEditText editText) {
        return StringsKt.trim(String.valueOf(editText.getText())).toString();
    }
}
