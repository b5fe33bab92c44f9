package com.selrorel.core.model;

import com.selrorel.core.model.entity.server.BaseServerDataEntity;

import java.io.Serializable;

import nl.qbusict.cupboard.annotation.Column;

/**
 * Base of every database entity. Cupboard keeps the row id in the "_id" column; a null id means
 * the entity has not been stored yet, so Cupboard inserts it with a new id.
 */
public abstract class BaseEntity implements Serializable {

    @Column("_id")
    private Long id;

    protected BaseEntity() {
    }

    protected BaseEntity(Long id) {
        this.id = id;
    }

    protected BaseEntity(BaseServerDataEntity serverEntity) {
        this(serverEntity.getId());
    }

    public long getId() {
        if (id == null) throw new IllegalStateException("Entity " + getClass().getSimpleName() + " has no id");
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getIdNullable() {
        return id;
    }

    public boolean getHasId() {
        return id != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Long otherId = ((BaseEntity) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "BaseEntity{id=" + id + "}";
    }
}
