package au.com.dortelio.entity;

/** The tags a post can carry. */
public class UploadTagEntity extends BaseEntity {
}
