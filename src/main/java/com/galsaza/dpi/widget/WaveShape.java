/*
 * Outline a WaveView fills with water: a circle or the view's whole rectangle.
 */
package com.galsaza.dpi.widget;

public enum WaveShape {
	CIRCLE, SQUARE
}
