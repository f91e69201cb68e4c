/*
 * Small replacement for the chart library, which no registry here serves: how one series is drawn.
 */
package org.achartengine.renderer;

public class XYSeriesRenderer {

	private int color;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
