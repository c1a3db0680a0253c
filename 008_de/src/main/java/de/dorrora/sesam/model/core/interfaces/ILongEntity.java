package de.dorrora.sesam.model.core.interfaces;

/**
 * A changeable entity whose primary key is a Long.
 */
public interface ILongEntity extends IChangeableEntity<Long> {

    Long getId();

    void setId(Long id);

    /**
     * The primary key of a Long entity is its id.
     */
    @Override
    default void setPK(final Long pk) {
        setId(pk);
    }
}
