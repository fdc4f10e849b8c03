package com.lordaren.advertising;

/**
 * Interface for banner callbacks
 */
public interface TMEBannerCallbacks {
	/**
	 * Error callback.
	 * @param prioritySdkName
	 * 	The tag of the priority currently active.
	 */
	public void onError(String prioritySdkName);
}
