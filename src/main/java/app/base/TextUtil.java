package app.base;

import au.com.dortelio.ui.view.CustomEditText;

import ml.m_2;

public final class TextUtil {
    /**
     * String.valueOf yields the text "null" when getText returns null.
     */
    public static String getTrimmedText(CustomEditText editText) {
        return m_2.k0(String.valueOf(editText.getText())).toString();
    }
}
