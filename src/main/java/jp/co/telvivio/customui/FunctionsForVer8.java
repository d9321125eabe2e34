/*
 * Asks the list for a zero-distance smooth scroll, replacing any scroll underway.
 */
package jp.co.telvivio.customui;

import android.widget.ListView;

class FunctionsForVer8 {
	public static void StopScroll(ListView listv)
	{
		listv.smoothScrollBy(0, 0);
	}
}
