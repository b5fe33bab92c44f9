package com.selrorel.core.model.entity.server;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of the server models that carry the server's id.
 */
public class BaseServerDataEntity implements Serializable {

    @SerializedName("ID")
    private long id;

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "BaseServerDataEntity{id=" + id + "}";
    }
}
