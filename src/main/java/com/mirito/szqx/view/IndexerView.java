/*
 * Draws a row or column of indicator images, one ImageView per item, separated by a styled
 * spacing. setCountAndSelection rebuilds every child: positions listed in ascending order get the
 * special drawable, all others the required default drawable. setCurrentPosition moves the
 * selected state from the previously chosen indicator to a new one, which the drawables can show
 * if they react to state. setCount and selectPosition are shortcuts into the rebuild.
 */
package com.mirito.szqx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirito.szqx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * An indexer strip, call the setCount method to set the indexer amount. <br/>
 * The class supports vertical and horizontal indexers, default is horizontal.
 * </p>
 * 
 */
public class IndexerView extends LinearLayout {

	public static final String TAG = IndexerView.class.getSimpleName();

	/**
	 * Index of the indicator last marked selected; each rebuild resets it to 0.
	 */
	private int currentPosition = 0;

	/**
	 * Drawn on every unmarked indicator; the constructor requires it.
	 */
	private int selectedResId = 0;
	/**
	 * Drawn on marked positions; if it is 0, no position is marked.
	 */
	private int normalResId = 0;

	private List indicators;

	private int spacing;      //the spacing between indexer

	public IndexerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		indicators = new ArrayList();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexerView);
		selectedResId = a.getResourceId(R.styleable.IndexerView_indexerDrawable, 0);
		if(selectedResId == 0) {
			throw new IllegalArgumentException("Must refer to an drawable resource for the indexer");
		}
		
		normalResId = a.getResourceId(R.styleable.IndexerView_indexerDrawableSpecial, 0);
		// Defaults to 12 pixels when the attribute is not set.
		spacing = a.getDimensionPixelSize(R.styleable.IndexerView_indexerSpacing, 12);
		a.recycle();

		// Orientation is already read from the layout attributes by the LinearLayout constructor;
		// indicators are centred across the strip.
		if (getOrientation() == LinearLayout.HORIZONTAL) {
			setGravity(Gravity.CENTER_VERTICAL);
		} else if (getOrientation() == LinearLayout.VERTICAL) {
			setGravity(Gravity.CENTER_HORIZONTAL);
		}
	}

	/**
	 * Set IndexerView's indexer count with no marked position.
	 */
	public void setCount(int count) {
		setCountAndSelection(count, null);
	}
	
	/**
	 * Set IndexerView's indexer count and selection.
	 */
	public void selectPosition(int count, int position) {
		setCountAndSelection(count, new int[]{position});
	}
	
	/**
	 * Set IndexerView's indexer count and selection.
	 */
	public void setCountAndSelection(int count, int[] positions) {
		// The index resets to 0, but no indicator is set selected until setCurrentPosition runs.
		currentPosition = 0;
		this.removeAllViews();
		indicators.clear();
		
		// Positions are walked in order with j, so they must ascend: for count 5 and {1,3}, i=1
		// matches, j=1 and next=3, then i=3 matches; {3,1} marks only 3.
		int next = (positions != null && positions.length > 0) ?  positions[0] : -1;
		for (int i = 0, j = 0 ; i < count; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setSelected(false);
		
			// With no special drawable, nothing is marked and j never advances.
			if (i == next && normalResId != 0) {
				imageView.setImageDrawable(getContext().getResources().getDrawable(normalResId));
				
				j++;
				// After the last position, next keeps a value i has already passed, so no more
				// matches occur.
				if (j < positions.length) {
					next = positions[j];
				}
			} else {
				imageView.setImageDrawable(getContext().getResources().getDrawable(selectedResId));
			}
			
			indicators.add(imageView);

			LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The first indicator gets no leading margin, so spacing appears only between items.
			if (i != 0) {
				if (getOrientation() == LinearLayout.HORIZONTAL) {
					layout.setMargins(spacing, 0, 0, 0);
				} else if (getOrientation() == LinearLayout.VERTICAL) {
					layout.setMargins(0, spacing, 0, 0);
				}
			}

			this.addView(imageView, layout);
		}
	}

	/**
	 * Sets the current selected position.
	 */
	public void setCurrentPosition(int position) {
		// Out-of-range positions are ignored, including every call made before any indicators
		// exist.
		if (position < 0 || position >= indicators.size()) {
			return;
		}
		// currentPosition is 0 or an earlier valid index, and a rebuild resets it to 0, so it
		// stays inside the list here.
		if (currentPosition < indicators.size()) {
			ImageView oldImage = (ImageView) indicators.get(currentPosition);
			ImageView newImage = (ImageView) indicators.get(position);
			// The old indicator is cleared first, so choosing the same position leaves it
			// selected.
			oldImage.setSelected(false);
			newImage.setSelected(true);
			currentPosition = position;
		}
	}

	public int getCurrentPosition() {
		return currentPosition;
	}
}
