/*
 * Holds a list of panel buttons and an int y; getVector returns the stored list itself, not a
 * copy.
 */
package com.prilevex.app.incard.view;

import java.util.Vector;

public class SaveItem {
	private Vector<PanelColorButton.ColorButton> vector;
	private int y;
	public Vector<PanelColorButton.ColorButton> getVector() {
		return vector;
	}
	public int getY() {
		return y;
	}
	public void setVector(Vector<PanelColorButton.ColorButton> vector) {
		this.vector = vector;
	}
	public void setY(int y) {
		this.y = y;
	}
	
}
