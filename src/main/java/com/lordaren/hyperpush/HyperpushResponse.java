/*
 * Pairs an int frequency with a list of HyperpushItem; toString prints both, including every list
 * element.
 */
package com.lordaren.hyperpush;

import java.util.ArrayList;

public class HyperpushResponse {
	public int frequency;
	public ArrayList<HyperpushItem> list;

	@Override
	public String toString() {
		return "HyperpushResponse [frequency=" + frequency + ", list=" + list + "]";
	}
}
