/*
 * Callback reporting where a dragged list item was released, with its source position.
 */
package com.mirito.szqx.view;

/**
 * 放下事件监听
 */
public interface DropListener {

	void onDrop(int oldPosition, int newPosition);
}
