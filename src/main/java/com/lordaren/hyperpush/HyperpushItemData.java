/*
 * Plain holder of one item's five public fields; toString prints each of them in one bracketed
 * line.
 */
package com.lordaren.hyperpush;

public class HyperpushItemData {
	public String id;
	public String preview;
	public String res;
	public boolean free;
	public String tracking;

	@Override
	public String toString() {
		return "ItemData [id=" + id + ", preview=" + preview + ", res=" + res + ", free=" + free + ", tracking="
				+ tracking + "]";
	}
}
