package mediaupload;

/**
 * A screen that uploads media: once its upload progress dialog is dismissed (ActivityDismissListener
 * kind 1) isCancelled is set, and a late upload result is dropped.
 */
public class MediaUploadHost {
    public boolean isCancelled;
}
