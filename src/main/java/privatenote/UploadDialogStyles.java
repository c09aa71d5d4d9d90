package privatenote;

/** Looks of the upload progress dialog; DEFAULT is the plain progress bar. */
public enum UploadDialogStyles {
    DEFAULT
}
