// Stand-in for com.turingtechnologies.materialscrollbar.INameableAdapter (MaterialScrollBar, not on Maven Central): only the member the app calls.
package com.turingtechnologies.materialscrollbar;

/** An adapter that names each element by one character, shown by an AlphabetIndicator. */
public interface INameableAdapter {
    Character getCharacterForElement(int element);
}
