package au.com.dortelio.entity;

/** A dynamic form. */
public class FormBuilderEntity extends BaseEntity {
}
