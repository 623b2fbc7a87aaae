/*
 * Plots two temperature series as polylines with dots and ℃ labels over horizontal grid lines one
 * degree apart. setPointsHigh sets one series and the top of the scale, setPointsLow the other
 * series and the bottom; nothing is plotted until both have been called. onMeasure records the
 * size that computeXPositions and mapToY use, so drawing relies on a measure pass having run.
 */
package com.mirito.szqx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;

import java.util.List;

/**
 * 上下两条线的绘制类
 */
public class TwoLineView extends View {

	public static final String TAG = TwoLineView.class.getSimpleName();
	/**
	 * Sizes in pixels; the XML constructor replaces them with the widths and radius attributes.
	 */
	int lineWidth = 3;
	int pointRadius = 4;

	Paint linePaint;
	Paint textPaint;
	Paint gridPaint;

	private int highLineColor;
	private int highTextColor;

	private int lowLineColor;
	private int lowTextColor;

    private int textSize;

	private float[] highValues;
	private float[] lowValues;

	/**
	 * Scale limits padded by the setters; mapToY and the grid divide by their difference.
	 */
	float maxValue = 0.0f;
	float minValue = 0.0f;

	float bottomPadding = 0.0f;
	float topPadding = 50.0f;

	private float viewWidth;
	private float viewHeight;

	/**
	 * Reads a 12sp text size, colours and paddings from resources and builds the paints. Both
	 * constructors call it last, so an XML line width reaches linePaint.
	 */
	private void init(Context context) {
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());

		Logger.debug(TAG, "Width: " + lineWidth + " Radius: " + pointRadius);

		highLineColor = context.getResources()
				.getColor(R.color.temperature_high_linecolor);
		lowLineColor = context.getResources().getColor(
				R.color.temperature_low_linecolor);

		highTextColor = context.getResources().getColor(
				R.color.temperature_high_textcolor);
		lowTextColor = context.getResources().getColor(
				R.color.temperature_low_textcolor);

		bottomPadding = context.getResources().getDimension(
				R.dimen.dimen_design_hw_design_topappbar_line_height);
		topPadding = context.getResources().getDimension(
				R.dimen.dimen_daily_line_top_padding);

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(lineWidth);

		// 初始化 画笔颜色
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setAntiAlias(true);
		gridPaint.setStrokeWidth(1.0f);
		gridPaint.setColor(context.getResources().getColor(
				R.color.theme_daily_gridcolor));
	}

	public TwoLineView(Context context) {
		super(context);
		init(context);
	}

	public TwoLineView(Context context, AttributeSet attrs) {
		super(context, attrs);

	    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoLineView);

        lineWidth = a.getDimensionPixelSize(R.styleable.TwoLineView_widths, 3);
        pointRadius = a.getDimensionPixelSize(R.styleable.TwoLineView_radius, 4);
        a.recycle();
		init(context);

	}

	/**
	 * maxValue maps to topPadding and minValue to the height less bottomPadding. For example, with
	 * max 30, min 20, height 200, bottomPadding 0 and topPadding 50, the value 25 maps to
	 * 50 + 5*150/10 = 125.
	 */
	private float[] mapToY(float values[]) {
		float[] mappedValues = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			mappedValues[i] = topPadding + (maxValue - values[i])
					* (viewHeight - topPadding - bottomPadding) / (maxValue - minValue);

		}
		return mappedValues;
	}

	/**
	 * Centres each point in an equal-width column at (2i + 1) / (2n) of the width; 3 points on 300
	 * pixels land at 50, 150 and 250.
	 */
	private float[] computeXPositions(int numpoints) {
		float[] values = new float[numpoints];
		for (int i = 0; i < values.length; i++) {
			values[i] = (viewWidth * (2 * (i + 1) - 1)) / (2 * numpoints);

		}
		return values;
	}

	private void setColors(int lineColor, int textColor) {
		linePaint.setColor(lineColor);
		textPaint.setColor(textColor);
	}

	/**
	 * Uses the exact size when one is given, otherwise 300 pixels capped by any AT_MOST limit; the
	 * result is also kept for drawing.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(300, specSize);
			} else {
				result = 300;
			}
		}
		viewWidth = result;
		return result;
	}

	/**
	 * Same rule as measureWidth with a 200-pixel default, stored in viewHeight.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(200, specSize);
			} else {
				result = 200;
			}
		}
		viewHeight = result;
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Until both series are set, only the background is drawn.
        if (highValues == null || lowValues == null)
            return;
        float[] highvalues = highValues.clone();
        float[] lowvalues = lowValues.clone();
        // X positions come from the high series' length, so both series are expected to have the
        // same number of points.
        float[] xvalues = computeXPositions(highvalues.length);
        float[] yvalueshigh = mapToY(highvalues);
        float[] yvallow = mapToY(lowvalues);

        float gridValue;
        // One grid line per whole degree between the truncated limits; a minValue of 19 and a
        // maxValue of 32 give 14 lines.
        int intMinValue = (int) minValue;
        int intMaxValue = (int) maxValue;
        for (int i = intMinValue; i <= intMaxValue; i++) {
            gridValue = topPadding + (maxValue - i)
                    * (viewHeight - topPadding - bottomPadding) / (maxValue - minValue);
            canvas.drawLine(0, gridValue, viewWidth, gridValue, gridPaint);
        }

        try {
            setColors(highLineColor, highTextColor);
            // Labels sit 10 pixels above each point, centred on it and shifted 1 pixel right.
            int labelOffset = 10;

            for (int i = 0; i < yvalueshigh.length; i++) {
                if (i < yvalueshigh.length - 1)
                    canvas.drawLine(xvalues[i], yvalueshigh[i], xvalues[i + 1],
                            yvalueshigh[i + 1], linePaint);
                // Dots are filled with textPaint, so they share the label colour.
                canvas.drawCircle(xvalues[i], yvalueshigh[i], pointRadius,
                        textPaint);

                // Labels show the stored values rounded to whole degrees, not the padded scale
                // limits.
                String textStr = String.format("%.0f℃", highValues[i]);

                float textWidth = textPaint.measureText(textStr);
                float textX = xvalues[i] + 1 - textWidth / 2;
                canvas.drawText(textStr, textX, yvalueshigh[i] - labelOffset,
                        textPaint);

            }

            setColors(lowLineColor, lowTextColor);

            for (int i = 0; i < yvallow.length; i++) {
                if (i < yvallow.length - 1)
                    canvas.drawLine(xvalues[i], yvallow[i], xvalues[i + 1],
                            yvallow[i + 1], linePaint);

                canvas.drawCircle(xvalues[i], yvallow[i], pointRadius,
                        textPaint);
                String textStr = String.format("%.0f℃", lowValues[i]);

                float textWidth = textPaint.measureText(textStr);
                float textX = xvalues[i] + 1 - textWidth / 2;

                canvas.drawText(textStr, textX, yvallow[i] - labelOffset,
                        textPaint);

            }
        } catch (Exception e) {
            // An exception while drawing the series is logged, and the rest of the series is
            // skipped.
            Logger.error("", e.getMessage(), e);
        }
    }

	/**
	 * Copies the values and sets maxValue to their largest plus 2. A null list keeps the old data;
	 * an empty list stores an empty series and still adds 2 to the old maxValue.
	 */
	public void setPointsHigh(List<Float> values) {
		if (values == null)
			return;
		highValues = new float[values.size()];
		for (int i = 0; i < values.size(); i++) {
			if (i == 0)
				maxValue = values.get(i);
			highValues[i] = values.get(i);
			maxValue = Math.max(maxValue, highValues[i]);
		}

		maxValue += 2.0f;
	}

	/**
	 * Copies the values and sets minValue to their smallest minus 1, so lows of 18, 21 and 19 give
	 * 17.
	 */
	public void setPointsLow(List<Float> values) {
		if (values == null)
			return;
		lowValues = new float[values.size()];
		for (int i = 0; i < values.size(); i++) {
			if (i == 0)
				minValue = values.get(i);
			lowValues[i] = values.get(i);
			minValue = Math.min(minValue, lowValues[i]);
		}
		minValue -= 1.0f;
	}

}
