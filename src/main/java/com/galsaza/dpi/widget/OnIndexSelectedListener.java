/*
 * Single-method callback handed an int index; the implementer decides what it refers to.
 */
package com.galsaza.dpi.widget;

public interface OnIndexSelectedListener {
	void onIndexSelected(int index);
}
