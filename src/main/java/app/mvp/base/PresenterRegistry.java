/*
 * Holds presenters in a map keyed by string, starting empty. Entry pairs one presenter with a
 * boolean retained flag. Neither constructor does more than create the empty map.
 */
package app.mvp.base;

import app.collections.Dependencies;

import java.util.HashMap;

public final class PresenterRegistry {
    public final HashMap<String, BasePresenter<?>> presenters = new HashMap<>();

    public PresenterRegistry(Dependencies dependencies) {}

    public PresenterRegistry() {}

    public static final class Entry<T> {
        public final BasePresenter<T> presenter;
        public final boolean retained;

        public Entry(BasePresenter<T> presenter, boolean retained) {
            this.presenter = presenter;
            this.retained = retained;
        }
    }
}
