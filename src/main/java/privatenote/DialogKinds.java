package privatenote;

/** Kinds of confirm dialog the form asks ImageLoader.showConfirmDialog for; DEFAULT is a plain one. */
public enum DialogKinds {
    DEFAULT
}
