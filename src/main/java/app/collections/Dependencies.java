package app.collections;

/**
 * What a PresenterRegistry may be built with; the registry does not keep it, so it holds nothing.
 */
public final class Dependencies {
}
