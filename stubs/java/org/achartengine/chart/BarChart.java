/*
 * Small replacement for the chart library, which no registry here serves: draws one bar per point
 * of each series, between the renderer's axis limits, with the x text labels below.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public class BarChart {

	public enum Type {
		DEFAULT
	}

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;

	/**
	 * type is ignored in this stub; in the chart library it chooses between side-by-side and
	 * stacked bars.
	 */
	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void draw(Canvas canvas, int width, int height) {
		XYMultipleSeriesRenderer r = renderer;
		Paint paint = new Paint();
		paint.setAntiAlias(r.antialiasing);
		if (r.applyBackgroundColor) {
			canvas.drawColor(r.marginsColor);
		}
		float labelSpace = r.showLabels ? r.labelsTextSize * 1.5f : 0;
		// margins are top, left, bottom, right
		float left = r.margins[1];
		float top = r.margins[0];
		float right = width - r.margins[3];
		float bottom = height - r.margins[2] - labelSpace;
		if (right <= left || bottom <= top) {
			return;
		}
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		canvas.drawColor(r.backgroundColor);
		canvas.restore();
		double xRange = r.xAxisMax - r.xAxisMin;
		double yRange = r.yAxisMax - r.yAxisMin;
		float unit = (float) ((right - left) / xRange);
		int seriesCount = dataset.getSeriesCount();
		float barWidth = (float) (unit / (1 + r.barSpacing)) / seriesCount;

		for (int s = 0; s < seriesCount; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			paint.setColor(r.getSeriesRendererAt(s).getColor());
			for (int i = 0; i < series.getItemCount(); i++) {
				double y = series.getY(i);
				// a padded, empty day
				if (y == Double.MAX_VALUE) {
					continue;
				}
				float center = left + (float) ((series.getX(i) - r.xAxisMin) * unit);
				float barLeft = center - barWidth * seriesCount / 2 + s * barWidth;
				float barTop = bottom - (float) ((Math.min(y, r.yAxisMax) - r.yAxisMin) / yRange * (bottom - top));
				canvas.drawRect(barLeft, barTop, barLeft + barWidth, bottom, paint);
			}
		}

		if (r.showLabels) {
			paint.setColor(r.xLabelsColor);
			paint.setTextSize(r.labelsTextSize);
			paint.setTextAlign(r.xLabelsAlign);
			for (Map.Entry<Double, String> label : r.xTextLabels.entrySet()) {
				float x = left + (float) ((label.getKey() - r.xAxisMin) * unit);
				canvas.drawText(label.getValue(), x, bottom + r.labelsTextSize, paint);
			}
		}
	}
}
