/*
 * Callback reporting that a dragged list item moved between positions.
 */
package com.mirito.szqx.view;

/**
 * 拖动事件监听
 */
public interface DragListener {

	void onItemMoved(int oldPosition, int newPosition);
}
