/*
 * Callback that receives an event id, three labels and a value.
 */
package cn.lanlelin.quicklibrary.base.listener;

public interface OnEventListener {
	void onEvent(int eventId, String label1, String label2, String label3, String val);
}
