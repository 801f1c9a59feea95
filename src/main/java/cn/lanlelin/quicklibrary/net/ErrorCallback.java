/*
 * Callback that receives an error message as a string.
 */
package cn.lanlelin.quicklibrary.net;

public interface ErrorCallback {
	public void onError(String errorMsg);
}
