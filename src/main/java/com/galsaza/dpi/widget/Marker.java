/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.galsaza.dpi.widget;

public interface Marker{
}
