/*
 * Pairs a name with a count. Both are fixed in the constructor and the class has no setters, so an
 * instance never changes after it is built.
 */
package com.galsaza.dpi.entity;

import com.galsaza.common.SerializableBase;

/**
 * The type Name count entity.
 */
public class NameCountEntity extends SerializableBase {
    private String name;
    private int count;

    /**
     * Instantiates a new Name count entity.
     *
     * @param name  the name
     * @param count the count
     */
    public NameCountEntity(String name, int count) {
        this.name = name;
        this.count = count;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets count.
     *
     * @return the count
     */
    public int getCount() {
        return count;
    }
}
