/*
 * Lets a screen expose the PresenterRegistry holding its presenters.
 */
package app.mvp.base;

public interface PresenterHost {
    PresenterRegistry getRegistry();
}
