/*
 * Describes one menu entry: a display name, an icon value and a target Class. All three are fixed
 * at construction, since the class has no setters.
 */
package com.galsaza.dpi.entity;

/**
 * The type Menu item entity.
 */
public class MenuItemEntity {
    /**
     * With the no-argument constructor these stay null, 0 and null, and nothing in the class can
     * change them afterwards.
     */
    private String name;
    private int icon;
    private Class target;

    /**
     * Instantiates a new Menu item entity.
     */
    public MenuItemEntity() {}

    /**
     * Instantiates a new Menu item entity.
     *
     * @param name   the name
     * @param icon   the icon
     * @param target the target
     */
    public MenuItemEntity(String name, int icon, Class target) {
        this.name = name;
        this.icon = icon;
        this.target = target;
    }

    /**
     * Gets target.
     *
     * @return the target
     */
    public Class getTarget() {
        return target;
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
     * Gets icon.
     *
     * @return the icon
     */
    public int getIcon() {
        return icon;
    }
}
