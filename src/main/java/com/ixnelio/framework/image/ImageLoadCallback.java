/*
 * Adds nothing to ImageLoadListener; either type can be passed to ImageLoader.
 */
package com.ixnelio.framework.image;

public interface ImageLoadCallback extends ImageLoadListener {
}
