/*
 * Empty final class with no members; it cannot be subclassed.
 */
package com.galsaza.dpi;

public final class ConstantsHolder {
}
