/*
 * Holds a size or rate as a float value paired with a SizeUnit of GB, MB, KB or B, so a reading
 * carries its unit. Before the setters run, the value is 0 and the unit is null.
 */
package com.galsaza.dpi.entity;

import com.galsaza.common.SerializableBase;

/**
 * The type Traffic amount entity.
 */
public class TrafficAmountEntity extends SerializableBase {
    private float value;
    private SizeUnit unit;

    /**
     * Gets value.
     *
     * @return the value
     */
    public float getValue() {
        return value;
    }

    /**
     * Sets value.
     *
     * @param value the value
     */
    public void setValue(float value) {
        this.value = value;
    }

    /**
     * Sets unit.
     *
     * @param unit the unit
     */
    public void setUnit(SizeUnit unit) {
        this.unit = unit;
    }

    /**
     * Gets unit.
     *
     * @return the unit
     */
    public SizeUnit getUnit() {
        return unit;
    }
}
