/*
 * Callback asking the owner to remove the list item at a position.
 */
package com.mirito.szqx.view;

/**
 * 删除事件监听
 */
public interface RemoveListener {

	void onRemove(int position);
}
