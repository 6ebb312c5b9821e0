/*
 * ORMLite row keyed by the page name. A page stored under an existing name targets the same row.
 * The empty constructor lets ORMLite build objects when reading the table.
 */
package com.rendarex.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A content page kept in the local database, so it can be shown offline.
 */
@DatabaseTable(tableName = "page")
public class Page {
    /**
     * id = true makes name the primary key, so two pages with one name collide.
     */
    @DatabaseField(id = true)
    private String name;

    @DatabaseField
    private String content;

    @DatabaseField
    private long updatedAt;

    public Page() {
    }

    public Page(String name, String content, long updatedAt) {
        this.name = name;
        this.content = content;
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
