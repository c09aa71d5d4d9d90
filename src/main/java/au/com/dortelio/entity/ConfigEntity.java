package au.com.dortelio.entity;

/** The centre's feature settings. */
public class ConfigEntity extends BaseEntity {
}
