/*
 * Two-value enum for a shown or hidden state; no behavior is attached to it.
 */
package com.galsaza.dpi.widget;

public enum VisibilityState {
	Visible, Invisible;
}
