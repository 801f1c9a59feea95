/*
 * Refreshing an adapter only switches it to its loading state through showLoading.
 */
package cn.lanlelin.quicklibrary.base.app;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;

public class RecyclerViewHelper {
	public static void refreshAdapter(RecyclerViewAdapter adapter) {
		adapter.showLoading();
	}
}
