/*
 * Animates a three-bar loading screen inside an activity and shows progress by highlighting one
 * bar with a spinner. start posts a staggered show pass; when it ends, the handler marks the
 * module loaded and tells the activity, and in autonomous mode it also schedules the progress
 * steps. stop cancels queued work, fast-forwards the remaining steps 300 ms apart, then runs a
 * hide pass whose end calls the stored finish callback. All timing goes through one handler, and
 * destroy or hideNow tears the screen down and releases the activity.
 */
package com.torratra;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;
import com.lordaren.analytics.GAUtils;
import com.lordaren.application.SDKBasicApplication;
import com.lordaren.sdk.CoreConfig;
import com.lordaren.sdk.R;
import com.lordaren.sdk.util.SDKUtil;

public class AmericanLoadingModule {
	private static final String LOADINGPOS = "center";
	private static final String LOADINGPOS_NOTSHOWN = "notshown";

	protected static final int STATE_NOT_LOADED = -2;
	protected static final int STATE_LOADED = -1;
	protected static final int STATE_LOADING_STARTANIM = 0;
	protected static final int STATE_LOADING_SHOWDONE = 1;
	protected static final int STATE_LOADING_SELECT = 2;
	protected static final int STATE_LOADING_READY = 3;
	protected static final int STATE_LOADING_CALLSTOP = 4;

	/**
	 * Percent value per step, strictly ascending; index i selects bar i, so its length must not
	 * exceed the bar count.
	 */
	public static final Integer[] PROGRESS = new Integer[] { 0, 40, 80 };

	protected Activity mAct;
	protected LoadingBar[] mLoadingBars;
	/**
	 * Counts finished bar animations in the current pass; the handler resets it once it reaches
	 * the bar count.
	 */
	protected int showDone;
	protected LoadingFinishedCallback mLfc;
	protected float mFinalMargin;
	protected float mMarginRight;
	/**
	 * STATE_NOT_LOADED until the first show pass completes, then STATE_LOADED; it decides what the
	 * end of a pass does.
	 */
	protected int mState;
	/**
	 * Index into PROGRESS of the step reached, -1 before any; only increaseProgress moves it.
	 */
	protected int mProgressIdx;
	/**
	 * When set, the ready step schedules the progress steps itself from the configured timeout.
	 */
	protected boolean mAutonom;
	protected PlusOneButton mPlusOneButton;
	int mLayoutId;

	private AmericanLoadingHandler handler;

	/**
	 * Reads every view from the activity, so its content must already hold these ids; all bars
	 * start hidden with no spinner animation.
	 */
	public AmericanLoadingModule(Activity act, int layoutId, boolean autonom) {
		mLayoutId = layoutId;
        handler = new AmericanLoadingHandler(this);

		mAct = act;

		// default content
		CoreConfig cc = SDKBasicApplication.getCore().getCoreConfig();
		ImageView bg = (ImageView) mAct.findViewById(R.id.loading_bg);
		bg.setImageResource(cc.getBLoaderBgId());

		bg.setImageResource(R.drawable.american_keyboard_icon);
        TextView tv0 = (TextView) mAct.findViewById(R.id.loading_tv0);
		tv0.setText(cc.getBLoaderTv0Id());
		TextView tv1 = (TextView) mAct.findViewById(R.id.loading_tv1);
		tv1.setText(cc.getBLoaderTv1Id());
		TextView tv2 = (TextView) mAct.findViewById(R.id.loading_tv2);
		tv2.setText(cc.getBLoaderTv2Id());
		TextView tv3 = (TextView) mAct.findViewById(R.id.loading_tv3);
		tv3.setText(cc.getBLoaderTv3Id());

		// Each bar pairs a bar view, its text and its spinner view; tv0 belongs to none of them.
		mLoadingBars = new LoadingBar[] {
				new LoadingBar(mAct.findViewById(R.id.loading_bar1),
						tv1,
						mAct.findViewById(R.id.loading_pb1)),
						new LoadingBar(mAct.findViewById(R.id.loading_bar2),
								tv2,
								mAct.findViewById(R.id.loading_pb2)),
								new LoadingBar(mAct.findViewById(R.id.loading_bar3),
										tv3,
										mAct.findViewById(R.id.loading_pb3)) };

		for (LoadingBar lb : mLoadingBars) {
			lb.rl.setVisibility(View.INVISIBLE);
			lb.pb.setVisibility(View.INVISIBLE);
			lb.tv.setVisibility(View.INVISIBLE);
			hideSpinner(lb);
		}

		mAct.findViewById(R.id.loading_pb1).setVisibility(View.INVISIBLE);
		mAct.findViewById(R.id.loading_pb2).setVisibility(View.INVISIBLE);
		mAct.findViewById(R.id.loading_pb3).setVisibility(View.INVISIBLE);
		mAct.findViewById(R.id.loading_bar1).setVisibility(View.INVISIBLE);
		mAct.findViewById(R.id.loading_bar2).setVisibility(View.INVISIBLE);
		mAct.findViewById(R.id.loading_bar3).setVisibility(View.INVISIBLE);

		showDone = 0;
		mState = STATE_NOT_LOADED;
		mProgressIdx = -1;
		mAutonom = autonom;

		mMarginRight = mAct.getResources().getDimension(R.dimen.loading_margin_right);

		mPlusOneButton = (PlusOneButton) act.findViewById(R.id.plus_one_button_loader);
	}

	public void start() {
		startShowAnimation();
	}

	public void stop() {
		stop(null);
	}

	public void stop(LoadingFinishedCallback lfc) {
		mLfc = lfc;

		// Drops every queued message, including pending show steps and autonomous progress steps,
		// before scheduling the fast-forward.
		handler.removeCallbacksAndMessages(null);

		// progress situation
		boolean stopIsPending = mProgressIdx < PROGRESS.length - 1;
		// fast forward to 100%
		int startIdx = mProgressIdx;
		int delay = 300;
		// From -1, steps go out at 0, 300 and 600 ms, reaching index 2, and CALLSTOP follows at 3
		// × 300 = 900 ms; from 1, one step goes out at 0 ms and CALLSTOP at 300 ms.
		for (int idx = startIdx; idx < PROGRESS.length - 1; idx++)
			handler.sendEmptyMessageDelayed(STATE_LOADING_SELECT,
					(idx - startIdx) * delay);
		// CALLSTOP re-enters stop after the last step, and that call takes the else branch to hide
		// the bars.
		if (stopIsPending)
			handler.sendEmptyMessageDelayed(STATE_LOADING_CALLSTOP,
					(PROGRESS.length - 1 - startIdx) * delay);
		else {
			deselectAll();
			startHideAnimation();
		}
	}

	/**
	 * Displays three animated bars
	 */
	private void startShowAnimation() {
		// Bars start 200 ms apart, and each animation's end sends one done message, so the handler
		// counts one per bar.
		for (int i = 0; i < mLoadingBars.length; i++) {
			Animation rlAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f);
			rlAnim.setInterpolator(new BerpInterpolator());
			rlAnim.setFillBefore(false);
			rlAnim.setDuration(0L);

			Message msg = new Message();
			msg.what = STATE_LOADING_STARTANIM;
			msg.arg1 = i;
			msg.obj = rlAnim;
			handler.sendMessageDelayed(msg, i * 200);
		}
	}

	/**
	 * Bars disappear
	 */
	private void startHideAnimation() {
		// Neither the count nor the not-loaded state of a show pass that a stop cut short carries
		// over, so the end of this pass delivers the finish callback.
		showDone = 0;
		mState = STATE_LOADED;
		// bar animation
		this.mFinalMargin = 99999;
		// Runs from the last bar to the first, so with three bars the last starts at 0 ms and the
		// first at 400 ms.
		for (int i = mLoadingBars.length - 1; i >= 0; i--) {
			Animation rlAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.ABSOLUTE, 0.0f);
			rlAnim.setInterpolator(new AnticipateInterpolator());
			rlAnim.setFillBefore(false);
			rlAnim.setFillAfter(false);
			rlAnim.setDuration(0L);

			Message msg = new Message();
			msg.what = STATE_LOADING_STARTANIM;
			msg.arg1 = i;
			msg.obj = rlAnim;
			handler.sendMessageDelayed(msg, (mLoadingBars.length - 1 - i) * 200);
		}
	}

	/**
	 * Selects the first step whose value is at least p: 50 selects index 2 (value 80), and a p
	 * above 80 selects nothing. mProgressIdx is left unchanged.
	 */
	public void updateProgress(Integer p) {
		for (int idx = 0; idx < PROGRESS.length; idx++) {
			if (PROGRESS[idx] >= p) {
				select(idx);
				break;
			}
		}
	}

	/**
	 * Advances one step per call and stops at the last index, so extra calls do nothing.
	 */
	public void increaseProgress() {
		if (mProgressIdx < PROGRESS.length - 1) {
			mProgressIdx++;
			updateProgress(PROGRESS[mProgressIdx]);
		}
	}

	/**
	 * Only one bar is highlighted at a time: all bars are reset first, then this one gets the pink
	 * background and a spinner.
	 */
	private void select(int idx) {
		deselectAll();
		LoadingBar lb = mLoadingBars[idx];
		lb.rl.setBackgroundResource(R.drawable.loading_pink_bow);
		showSpinner(lb);
	}

	private void deselectAll() {
		for (LoadingBar lb : mLoadingBars) {
			lb.rl.setBackgroundResource(R.drawable.loading_blue_bow);
			hideSpinner(lb);
		}
	}

	/**
	 * The spinner turns full circles about its centre and repeats until hideSpinner clears it.
	 */
	private void showSpinner(LoadingBar lb) {
		RotateAnimation anim = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setFillAfter(true);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(0);
		anim.setInterpolator(new StepInterpolator(8));
		lb.pb.setAnimation(anim);

	}

	private void hideSpinner(LoadingBar lb) {
		lb.pb.clearAnimation();
	}

	/**
	 * When the animation ends, the view's right margin becomes mFinalMargin and a done message is
	 * posted for the handler to count. The view's layout params must be LinearLayout ones for the
	 * cast.
	 */
	protected void runAnim(final View v, final Animation anim) {
		anim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// finally move it into position
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v
						.getLayoutParams();
				lp.setMargins(lp.leftMargin, lp.topMargin, (int) mFinalMargin, lp.bottomMargin);
				v.setLayoutParams(lp);

				// destroy sets the handler to null, so animations that end after it post nothing.
				if (handler != null) {
					handler.sendEmptyMessage(STATE_LOADING_SHOWDONE);
				}
			}
		});
		v.startAnimation(anim);
	}

	/**
	 * Fades the whole loading layout, then destroys the module with callbacks on, so a callback
	 * stored by stop fires.
	 */
	public void hideWithFade() {
		Animation anim1 = AnimationUtils.loadAnimation(mAct,
				R.anim.fade_out_logo);
		anim1.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				hideNow();
			}
		});
		mAct.findViewById(mLayoutId).startAnimation(anim1);
	}

	/**
	 * Cancels queued messages, hides the layout and releases the activity, after which isActive is
	 * false. start and stop can no longer be used because the handler is gone. cb decides whether
	 * the stored callback runs; it is cleared either way.
	 */
	public void destroy(boolean cb) {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (mAct != null) {
			mAct.findViewById(mLayoutId).setVisibility(View.GONE);
			mAct = null;
		}

		callBack(cb);
	}

	public void hideNow() {
		destroy(true);
	}

	public boolean isActive() {
		return mAct != null;
	}

	/**
	 * Runs the stored callback at most once, since it is set to null after any call.
	 */
	protected void callBack(boolean cb) {
		if (mLfc != null) {
			if (cb) {
				mLfc.onFinished();
			}
			mLfc = null;
		}
	}

	/**
	 * Initialises the +1 button with this app's store URL on each call. A click is logged and
	 * launches the given intent for result with request code 0, and any exception is reported
	 * instead of thrown.
	 */
	public void resume() {
		if (mPlusOneButton != null) {
			mPlusOneButton.initialize(SDKUtil.getStoreULR4ThisApp(),
					new PlusOneButton.OnPlusOneClickListener() {
						@Override
						public void onPlusOneClick(Intent intent) {
							GAUtils.trackEvent("plusone", this.getClass()
									.getName(), LOADINGPOS, null);
							try {
								mAct.startActivityForResult(intent, 0);
							} catch (Exception e) {
								GAUtils.trackException(e);
							}
						}
					});
		}
	}
}
