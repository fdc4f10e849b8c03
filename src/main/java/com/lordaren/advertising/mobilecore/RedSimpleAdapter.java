/*
 * Supplies a single empty placeholder row and reuses the recycled view when one is given.
 * resetNativeAds wraps it in a native ads adapter that supplies the ad rows around it.
 */
package com.lordaren.advertising.mobilecore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lordaren.application.SDKBasicApplication;

class RedSimpleAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int index) {
		return "";
	}

	@Override
	public long getItemId(int position) {
		return 55444421;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = new LinearLayout(SDKBasicApplication.getContext());
		}

		return view;
	}

}
