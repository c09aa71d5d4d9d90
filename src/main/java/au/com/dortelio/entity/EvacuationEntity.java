package au.com.dortelio.entity;

/** The centre's evacuation plan. */
public class EvacuationEntity extends BaseEntity {
}
