/*
 * Callback for a single tap, with no arguments.
 */
package cn.lanlelin.quicklibrary.base.listener;

public interface OnTapListener {
	void onClick();
}
