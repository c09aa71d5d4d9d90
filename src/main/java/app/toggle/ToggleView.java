/*
 * View contract whose single method turns a switch on or off.
 */
package app.toggle;

import app.mvp.base.MvpView;

public interface ToggleView extends MvpView {
    void setSwitchOn(boolean switchOn);
}
