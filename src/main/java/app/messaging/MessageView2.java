/*
 * View contract with one call reporting whether a message post succeeded, along with a string.
 */
package app.messaging;

import app.mvp.base.MvpView;

public interface MessageView2 extends MvpView {
    void showPosted(boolean z, String str);
}
