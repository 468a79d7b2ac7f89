package com.galsaza.dpi.entity;

/**
 * The enum Size unit.
 */
public enum SizeUnit {
    /**
     * Gb size unit.
     */
    GB,
    /**
     * Mb size unit.
     */
    MB,
    /**
     * Kb size unit.
     */
    KB,
    /**
     * B size unit.
     */
    B
}
