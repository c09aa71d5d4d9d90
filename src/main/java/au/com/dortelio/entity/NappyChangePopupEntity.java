package au.com.dortelio.entity;

/** The nappy changes of a child on a day. */
public class NappyChangePopupEntity extends BaseEntity {
}
