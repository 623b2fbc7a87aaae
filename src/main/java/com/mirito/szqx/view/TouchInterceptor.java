/*
 * A ListView that lets the user reorder rows by dragging and, depending on a remove mode, delete
 * them. A touch near a row's right edge copies the row into a floating ImageView added to the
 * window. Later events move that image, work out the row it lies over, resize rows to open a gap
 * and auto-scroll near the edges. On release the drop or remove listener gets the source and
 * target positions, and every row returns to the standard height. In mode 0 items are removed by a
 * fling, in mode 1 by releasing near the left edge, and setTrashcan switches to mode 2.
 */
package com.mirito.szqx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mirito.szqx.R;

/**
 * ListView subclass that mediates drag and drop resorting of items.
 * 
 */
public class TouchInterceptor extends ListView {

	private DragListener dragListener;
	private DropListener dropListener;
	RemoveListener removeListener;
	/**
	 * With -1, none of the mode-specific behaviours apply: there is no fling detector, no fading,
	 * and the overlay stays at x = 0.
	 */
	private int removeMode = -1;
	private final int touchSlop;
	/**
	 * Scratch rectangle reused by findPosition, onTouchEvent and FlingGestureListener, so its
	 * contents hold only right after being filled.
	 */
	Rect tempRect = new Rect();
	private Drawable trashcan;
	private GestureDetector gestureDetector;
	private Bitmap dragBitmap;
	/**
	 * Standard row height in pixels; restoreChildren resets every row to it.
	 */
	private int itemHeight;
	private int halfItemHeight;
	private int dividerHeight;
	ImageView dragView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Adapter position where the row would currently drop; onTouchEvent updates it as the finger
	 * moves.
	 */
	private int dragPosition;
	int dragSrcPosition;
	/**
	 * Grab point relative to the pressed row's top-left corner, so the overlay keeps the same spot
	 * under the finger.
	 */
	private int touchOffsetX;
	private int touchOffsetY;
	/**
	 * Screen coordinates minus list coordinates at the down event, used to place the window-level
	 * overlay.
	 */
	private int rawOffsetX;
	private int rawOffsetY;
	/**
	 * List-relative y limits: above upperBound or below lowerBound the list auto-scrolls.
	 */
	private int upperBound;
	private int lowerBound;
	private int listHeight;

	public TouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Remove mode comes from the "deletemode" key of the "Music" preferences; setRemoveMode or
		// setTrashcan can replace it later.
		removeMode = context.getSharedPreferences("Music", Context.MODE_PRIVATE).getInt(
				"deletemode", -1);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Resources resources = getResources();
		itemHeight = resources
				.getDimensionPixelSize(R.dimen.dragndroplistview_item_height);
		halfItemHeight = itemHeight / 2;
		dividerHeight = resources
				.getDimensionPixelSize(R.dimen.dragndroplistview_divider_height);
	}

	/**
	 * Looks up the row holding the point half a row above the overlay's top. Hits at or above the
	 * source row are bumped by one, so with source 5 a hit in row 2 gives 3 while a hit in row 7
	 * gives 7. A miss above the list gives 0, and any other miss returns -1, which the caller
	 * ignores.
	 */
	private int getInsertPosition(int y) {
		int adjust = y - touchOffsetY;
		adjust -= halfItemHeight;
		int insert = findPosition(0, adjust);
		if (insert >= 0) {
			if (insert <= dragSrcPosition) {
				insert += 1;
			}
		} else if (adjust < 0) {
			insert = 0;
		}
		return insert;
	}

	/**
	 * Returns the adapter position of the child whose hit rect contains (x, y), or -1. For a
	 * negative y it retries one row lower and returns the position before that hit, so a point
	 * just above visible row 4 yields 3. A retry giving 0 or -1 falls through to the plain scan.
	 */
	private int findPosition(int x, int y) {
		if (y < 0) {
			int pos = findPosition(x, y + itemHeight);
			if (pos > 0) {
				return pos - 1;
			}
		}
		Rect frame = tempRect;
		final int count = getChildCount();
		for (int i = count - 1; i >= 0; i -= 1) {
			final View child = getChildAt(i);
			child.getHitRect(frame);
			if (frame.contains(x, y)) {
				return getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}

	private void updateItemHeights() {
		// When dragging downward the source row still sits above the target, so the gap row is one
		// child further down.
		int expandIdx = dragPosition - getFirstVisiblePosition();
		if (dragPosition > dragSrcPosition) {
			expandIdx += 1;
		}
		final int headerCount = getHeaderViewsCount();
		// src is null once the source row has scrolled out of view, and then no child matches it.
		View src = getChildAt(dragSrcPosition - getFirstVisiblePosition());
		for (int i = 0;; i += 1) {
			View child = getChildAt(i);
			if (child == null) {
				break;
			}
			int visibility = View.VISIBLE;
			int height = itemHeight;
			// While the target lies among the headers, the child at index headerCount serves as
			// the gap.
			if ((dragPosition < headerCount) && ((i) == headerCount)) {
				if (child.equals(src)) {
					visibility = View.INVISIBLE;
				} else {
					height = dividerHeight;
				}
			} else if (child.equals(src)) {
				// The source row stays in place but invisible when nothing has moved or it is the
				// last item; otherwise it collapses to 1 pixel.
				if ((dragPosition == dragSrcPosition)
						|| (getPositionForView(child) == getCount() - 1)) {
					visibility = View.INVISIBLE;
				} else {
					height = 1;
				}
			} else if (((i) == expandIdx)
					&& ((dragPosition >= headerCount) && (dragPosition < getCount() - 1))) {
				// The gap is only opened while the target is past the headers and before the last
				// item.
				height = dividerHeight;
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			params.height = height;
			child.setLayoutParams(params);
			child.setVisibility(visibility);
		}
	}

	/**
	 * Shows bm in a non-focusable, non-touchable overlay window, so touches keep going to the
	 * list. Any earlier overlay is torn down first, and the bitmap is kept so stopDrag can recycle
	 * it.
	 */
	private void startDrag(Bitmap bm, int x, int y) {
		stopDrag();
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// The list x minus the grab offset gives the row's left edge, and adding rawOffsetX
		// converts that to screen coordinates.
		layoutParams.x = x - touchOffsetX + rawOffsetX;
		layoutParams.y = y - touchOffsetY + rawOffsetY;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = 0;

		Context ctx = getContext();
		ImageView v = new ImageView(ctx);
		v.setBackgroundResource(R.drawable.overlay_popup);
		int pad = 0;
		v.setPadding(pad, pad, pad, pad);
		v.setImageBitmap(bm);
		dragBitmap = bm;

		windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(v, layoutParams);
		dragView = v;
	}

	/**
	 * Resets every child to itemHeight and VISIBLE. When the children run out and animate is true,
	 * it re-sets the adapter and restores the first position and its offset, so rows rebuild from
	 * changed data. It then lays out again and keeps going if that produced a child at the next
	 * index.
	 */
	void restoreChildren(boolean animate) {

		int i = 0;
		for (;; i += 1) {
			View child = getChildAt(i);
			if (child == null) {
				if (animate) {
					int first = getFirstVisiblePosition();
					int offset = getChildAt(0).getTop();
					setAdapter(getAdapter());
					setSelectionFromTop(first, offset);
				}
				try {
					layoutChildren();
					child = getChildAt(i);
				} catch (IllegalStateException ex) {
					// a failed layout leaves the remaining children as they are
				}
				if (child == null) {
					return;
				}
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			params.height = itemHeight;
			child.setLayoutParams(params);
			child.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Ends a drag: it removes the overlay window, recycles the copied bitmap and resets the
	 * trashcan level. With no drag active, only the trashcan level changes.
	 */
	final void stopDrag() {
		if (dragView != null) {
			dragView.setVisibility(View.GONE);
			WindowManager wm = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			wm.removeView(dragView);
			// Detaches the bitmap from the view before it is recycled below.
			dragView.setImageDrawable(null);
			dragView = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
		if (trashcan != null) {
			trashcan.setLevel(0);
		}
	}

	/**
	 * Bounds that start pulled out past the first touch snap back to the list's thirds once the
	 * finger crosses them. With height 900 and upperBound 84, reaching y = 300 sets it to 300.
	 */
	private void updateScrollBounds(int y) {
		int viewHeight = listHeight;
		if (y >= viewHeight / 3) {
			upperBound = (viewHeight / 3);
		}
		if (y <= (viewHeight * 2 / 3)) {
			lowerBound = viewHeight * 2 / 3;
		}
	}

	private void moveDragView(int x, int y) {
		// remove mode 1: the drag view fades out towards the left edge
		if (removeMode == 1) {
			int width = dragView.getWidth();
			float alpha = 1.0f;
			int halfWidth = width / 2;
			if (x < halfWidth) {
				alpha = (float) x / halfWidth;
			}
			layoutParams.alpha = alpha;
		}
		// remove modes 0 and 2 let the drag view follow the finger sideways
		if (removeMode == 0 || removeMode == 2) {
			layoutParams.x = x - touchOffsetX + rawOffsetX;
		} else {
			// Outside modes 0 and 2 the overlay is pinned to the left edge of the window.
			layoutParams.x = 0;
		}
		layoutParams.y = y - touchOffsetY + rawOffsetY;
		windowManager.updateViewLayout(dragView, layoutParams);
		if (trashcan != null) {
			int width = dragView.getWidth();
			// The trashcan level is 2 in the bottom quarter of the list, otherwise 1 once x passes
			// a quarter of the overlay width, else 0.
			if (y > getHeight() * 3 / 4) {
				trashcan.setLevel(2);
			} else if (width > 0 && x > width / 4) {
				trashcan.setLevel(1);
			} else {
				trashcan.setLevel(0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The fling detector is built at most once, and only if a remove listener is set while
		// mode is 0.
		if (removeListener != null && gestureDetector == null) {
			// remove mode 0 removes items by flinging them
			if (removeMode == 0) {
				gestureDetector = new GestureDetector(getContext(),
						new FlingGestureListener(this));
			}
		}
		if (dragListener != null || dropListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				int itemnum = pointToPosition(x, y);
				if (itemnum == AdapterView.INVALID_POSITION) {
					break;
				}
				// Rows must be ViewGroups, or this cast throws.
				ViewGroup item = (ViewGroup) getChildAt(itemnum
						- getFirstVisiblePosition());
				touchOffsetX = x - item.getLeft();
				touchOffsetY = y - item.getTop();
				rawOffsetX = (int) ev.getRawX() - x;
				rawOffsetY = (int) ev.getRawY() - y;
				// Only touches within the rightmost 80 pixels of a row start a drag; elsewhere any
				// leftover drag is stopped and ListView handles the event.
				int touchRadius = 80;
				if (x > item.getRight() - touchRadius) {
					// Destroying the cache right after enabling it makes getDrawingCache render
					// the row's current look.
					item.setDrawingCacheEnabled(true);
					item.destroyDrawingCache();
					// Copy the rebuilt drawing cache for the floating drag view
					Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
					startDrag(bitmap, x, y);
					dragPosition = itemnum;
					dragSrcPosition = dragPosition;
					listHeight = getHeight();
					int touchSlop = this.touchSlop;
					// The thirds of the list height are pulled out past the touch point by the
					// slop, so a drag starting near an edge doesn't scroll at once; with height
					// 900, y = 100 and slop 16, upperBound is 84.
					upperBound = Math.min(y - touchSlop, listHeight / 3);
					lowerBound = Math.max(y + touchSlop, listHeight * 2 / 3);
					return false;
				} else {

					stopDrag();
					break;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector sees each event first. A fling on ACTION_UP may already have stopped the
		// drag, and then dragView is null and ListView gets the event.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		if ((dragListener != null || dropListener != null)
				&& dragView != null) {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The overlay's size is read before stopDrag discards it.
				Rect r = tempRect;
				dragView.getDrawingRect(r);
				stopDrag();
				if (removeMode == 1) {
					// In mode 1, releasing within the left quarter of the overlay's width removes
					// the source item instead of dropping it.
					if (ev.getX() < r.right * 1 / 4) {
						if (removeListener != null) {
							removeListener.onRemove(dragSrcPosition);
						}
						restoreChildren(true);
						break;
					}
				}
				// A drop is reported only for a target inside the adapter's range; the rows are
				// then reset without re-setting the adapter.
				if (dropListener != null && dragPosition >= 0
						&& dragPosition < getCount()) {
					dropListener.onDrop(dragSrcPosition, dragPosition);
				}
				restoreChildren(false);
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				moveDragView(x, y);
				int insertPosition = getInsertPosition(y);
				if (insertPosition >= 0) {
					// ACTION_DOWN always reports a move, even to the same position, so the gap
					// appears as soon as the drag starts.
					if (action == MotionEvent.ACTION_DOWN
							|| insertPosition != dragPosition) {
						if (dragListener != null) {
							dragListener.onItemMoved(dragPosition,
									insertPosition);
						}
						dragPosition = insertPosition;
						updateItemHeights();
					}
					updateScrollBounds(y);
					// Below lowerBound the list scrolls 4 pixels, or 16 past the midpoint to the
					// bottom, and only 1 once the last item is visible. Above upperBound it
					// scrolls -4, or -16 above upperBound / 2, and stops once the first row is
					// fully shown. With height 900, lowerBound 600 and y = 800 > 750, it scrolls
					// 16.
					int diff = 0;
					if (y > lowerBound) {
						if (getLastVisiblePosition() < getCount() - 1) {
							diff = (y > (listHeight + lowerBound) / 2) ? 16 : 4;
						} else {
							diff = 1;
						}
					} else if (y < upperBound) {
						diff = (y < upperBound / 2) ? -16 : -4;
						if (getFirstVisiblePosition() == 0
								&& getChildAt(0).getTop() >= getPaddingTop()) {
							diff = 0;
						}
					}
					if (diff != 0) {
						smoothScrollBy(diff, 30);
					}
				}
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void setDragListener(DragListener l) {
		dragListener = l;
	}

	public void setDropListener(DropListener l) {
		dropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		removeListener = l;
	}

	/**
	 * Replaces the mode read from preferences; a fling detector is only created if mode 0 is set
	 * before the first intercepted touch.
	 */
	public void setRemoveMode(int mode) {
		removeMode = mode;
	}

	/**
	 * Also forces remove mode 2; moveDragView then sets the drawable's level from 0 to 2.
	 */
	public void setTrashcan(Drawable trash) {
		trashcan = trash;
		removeMode = 2;
	}

}
