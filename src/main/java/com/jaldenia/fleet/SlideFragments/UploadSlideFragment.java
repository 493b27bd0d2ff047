/*
 * Drives the upload slide of a speed test from numeric slide events. Each code passed to
 * onSlideMessageEvent updates the GL meter renderer, the meter widget, the line chart and the
 * result panels. Per-sample events read the engine's upload sample list and animate from the
 * previously shown sample to the newest one, so mLastSampleIndex and mLastSample carry state
 * between events; code 33030 resets them. mUploadCompleted links the end-of-upload branch to a
 * delayed waiting message, which is skipped if completion is flagged before it runs.
 */
package com.jaldenia.fleet.SlideFragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Fragments.NPGLTestSlideFragment;
import com.jaldenia.fleet.Fragments.NPTestSlideFragment;
import com.jaldenia.fleet.Fragments.TestFragment;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.Utils.StringUtils;
import com.jaldenia.fleet.View.LineChartView;
import com.jaldenia.fleet.View.RobotoTextView;
import com.jaldenia.fleet.View.widget.MeterWidget;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.engine.JaldeniaInfoPool;
import com.jaldenia.lib.engine.JaldeniaTestBitrateSample;

import java.util.List;

public class UploadSlideFragment extends NPGLTestSlideFragment implements NPTestSlideFragment.OnSlideDisplayedListener {

	/**
	 * Set by the first 30210 event so the parent countdown starts once; only code 30000 clears it
	 * again.
	 */
	private boolean mCountDownStarted;
	/**
	 * Set by 33410 and cleared by 30000; updateWaitingInfo reads it to decide whether the waiting
	 * text still applies.
	 */
	private boolean mUploadCompleted;
	private LineChartView mLineChartView;
	/**
	 * Index of the newest sample already handled, or -1 when none has been handled since 33030;
	 * the -1 also selects the one-time "uploading" text.
	 */
	private int mLastSampleIndex;
	/**
	 * The sample shown on the previous event; it is the start point of the next meter and progress
	 * animation and is only added to the chart one event later.
	 */
	private JaldeniaTestBitrateSample mLastSample;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_slide_upload, container, false);

		// The fragment acts as its own slide-displayed listener.
		setOnSlideDisplayedListener(this);
		mLineChartView = (LineChartView) rootView.findViewById(R.id.downloadLineChart);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() { super.onPause();
	}

	@Override
	public void onResume() { super.onResume();
	}

	@Override
	public void onStart() { super.onStart();
	}

	@Override
	public void onStop() { super.onStop();
	}

	@Override
	public void onOnScreen() {
		super.onOnScreen();
		log("onOnScreen()");
	}

	@Override
	public void onOffScreen() {
		super.onOffScreen();
		log("onOffScreen()");
	}

	@Override
	public void onSlideMessageEvent(final int pEvent) {
		super.onSlideMessageEvent(pEvent);
		switch (pEvent) {
			// Full reset: stops the countdown, clears both flags, snaps meter and progress to
			// zero, hides the results and shows the loader.
			case 30000:
				if (getParentFragment() != null)
					((TestFragment) getParentFragment()).stopCountdown();
				mCountDownStarted	= false;
				mUploadCompleted	= false;
				getGLMeterView().getRenderer().setAnimProgress(false);
				getGLMeterView().getRenderer().setAnimStartButton(false);
				getGLMeterView().getRenderer().moveProgressFromTo(0, 0, 0);
				getGLMeterView().getRenderer().moveMeterFromTo(0, 0, 0);
				getMeterWidget().hideAll();
				if (getView() != null) {
					getView().findViewById(R.id.llData).setVisibility(View.INVISIBLE);
					getView().findViewById(R.id.llLoader).setVisibility(View.VISIBLE);
				}
				mLineChartView.reset();
				mLineChartView.redraw();
				break;
			// Same visual reset as 30000, but the loader is removed rather than shown and the
			// flags are kept.
			case 30500:
			case 37220:
				if (getParentFragment() != null)
					((TestFragment) getParentFragment()).stopCountdown();
				getGLMeterView().getRenderer().setAnimProgress(false);
				getGLMeterView().getRenderer().setAnimStartButton(false);
				getGLMeterView().getRenderer().moveProgressFromTo(0, 0, 0);
				getGLMeterView().getRenderer().moveMeterFromTo(0, 0, 0);
				getMeterWidget().hideAll();
				mLineChartView.reset();
				mLineChartView.redraw();
				if (getView() != null) {
					getView().findViewById(R.id.llData).setVisibility(View.INVISIBLE);
					getView().findViewById(R.id.llLoader).setVisibility(View.GONE);
				}
				break;
			// Repeated 30210 events are ignored until 30000 clears mCountDownStarted.
			case 30210:
				if (getParentFragment() != null && !mCountDownStarted) {
					mCountDownStarted = true;
					((TestFragment) getParentFragment()).startCountdown((int) JaldeniaEngine.getInstance().getTest().getTimeBeforeNextTest());
				}
				break;

			case 31100:
				getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_getservers_loading));
				getGLMeterView().getRenderer().setAnimProgress(true);
				break;

			case 31110:
				getGLMeterView().getRenderer().setAnimProgress(false);
				setSelectedPoolName(JaldeniaEngine.getInstance().getTest().getSpeed().getPool());
				break;

			case 33000:
				getGLMeterView().getRenderer().setAnimProgress(true);
				getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_generating_data));
				break;

			// Clearing the index and sample makes the next 33110 behave as the first sample; the
			// unit label comes from the saved unit preference used as an index into
			// Constants.STRINGS.
			case 33030:
				mLastSampleIndex = -1;
				mLastSample = null;
				getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_connecting_to_server));
				getMeterWidget().setProgressVisibility(View.VISIBLE);
				getMeterWidget().setProgress(0);
				getMeterWidget().setUnit(getResources().getString(Constants.STRINGS[Prefs.getInt(getActivity(), "Settings.BitrateUnit", AppSingleton.getInstance().getDefaultBitrateUnit())]));
				getMeterWidget().setValue("...");
				getMeterWidget().setPicto(MeterWidget.PICTO_UP);
				getGLMeterView().getRenderer().setAnimProgress(false);
				break;
			case 33110:
				// Only the first sample event after 33030 switches the info text and stops the
				// busy animation.
				if (mLastSampleIndex == -1) {
					getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_uploading));
					getGLMeterView().getRenderer().setAnimProgress(false);
				}
				List<JaldeniaTestBitrateSample> samples = JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getSamples();
				if (samples == null || samples.size() == 0)
					break;
				// Only the newest sample is read. For example, with 5 samples lastIndex is 4, and
				// if 4 was already handled the event is skipped; samples added between two events
				// are never drawn.
				int lastIndex = samples.size() - 1;
				// Avoid processing same sample multiple times
				if (lastIndex == mLastSampleIndex) {
					break;
				}
				// Avoid processing null samples
				if (samples.get(lastIndex) == null) {
					break;
				}
				mLastSampleIndex = lastIndex;
				log("SAMPLE(index: " + mLastSampleIndex + "| progress:" + samples.get(mLastSampleIndex).getTimeProgressIncludingSlowStart() + " | bitrate: " + samples.get(mLastSampleIndex).getBitrate() + " | slowstart: " + samples.get(mLastSampleIndex).getSlowStartPeriod() + ")");
				getMeterWidget().setProgress((int) samples.get(mLastSampleIndex).getTimeProgressIncludingSlowStart());
				// The bitrate is divided using the same preference index that picked the unit
				// label, so the number matches the shown unit.
				getMeterWidget().setValue((float) ((double) samples.get(mLastSampleIndex).getBitrate() / Constants.DIVIDERS[Prefs.getInt(getActivity(), "Settings.BitrateUnit", AppSingleton.getInstance().getDefaultBitrateUnit())]));
				// The chart receives the previous sample, not the new one. If progress exceeds
				// 100, no point is added and no animation runs, but mLastSample is still updated.
				if (mLastSample != null && mLastSample.getTimeProgressIncludingSlowStart() <= 100.0) {

					mLineChartView.addValue((float) mLastSample.getTimeProgressIncludingSlowStart(), mLastSample.getBitrate(), mLastSample.getSlowStartPeriod());
					mLineChartView.redraw();
					getGLMeterView().getRenderer().moveMeterFromTo(mLastSample.getBitrate(), samples.get(mLastSampleIndex).getBitrate(), 100);
					getGLMeterView().getRenderer().moveProgressFromTo((int) mLastSample.getTimeProgressIncludingSlowStart(), (int) samples.get(mLastSampleIndex).getTimeProgressIncludingSlowStart(), 100);
				} else if (mLastSample == null && samples.get(mLastSampleIndex).getTimeProgressIncludingSlowStart() <= 100.0) {
					mLineChartView.addValue(0, 0, true);
					mLineChartView.redraw();
					getGLMeterView().getRenderer().moveMeterFromTo(0, (int) ((JaldeniaTestBitrateSample) getJaldeniaEngine().getTest().getSpeed().getUpload().getSamples().get(mLastSampleIndex)).getBitrate(), 100);
					getGLMeterView().getRenderer().moveProgressFromTo(0, (int) ((JaldeniaTestBitrateSample) getJaldeniaEngine().getTest().getSpeed().getUpload().getSamples().get(mLastSampleIndex)).getTimeProgressIncludingSlowStart(), 100);
				}
				mLastSample = samples.get(mLastSampleIndex);
				break;
			case 33400:
				// Adds the last held sample, which 33110 had not yet plotted, then winds the meter
				// down to 0 over 500.
				if (mLastSample != null) {
					mLineChartView.addValue((float) mLastSample.getTimeProgressIncludingSlowStart(), mLastSample.getBitrate(), mLastSample.getSlowStartPeriod());
					mLineChartView.redraw();
					getGLMeterView().getRenderer().moveMeterFromTo(mLastSample.getBitrate(), 0, 500);
				}
				// The widget shows 100 while the GL progress ring animates back from 100 to 0.
				getMeterWidget().setProgress(100);
				getGLMeterView().getRenderer().moveProgressFromTo(100, 0, 500);
				getMeterWidget().setValue("");
				getMeterWidget().hideAll();
				// Show the waiting message shortly after, unless the upload has completed by then
				if (getView() != null)
					getView().postDelayed(() -> runWaitingUpdate(this), 500);
				break;
			case 33410:
				// Replaces the loader with the results panel, filling in the averages with and
				// without slow start and the peak, each formatted with its unit.
				if (getView() != null) {
					getView().findViewById(R.id.llLoader).setVisibility(View.GONE);
					getView().findViewById(R.id.llData).setVisibility(View.VISIBLE);
					((TextView)getView().findViewById(R.id.tvAverageValue)).setText(StringUtils.autoFormatBitrateWithUnit(getActivity(),JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getAverageExcludingSlowStart()));
					((TextView)getView().findViewById(R.id.tvAverageInclSlowStartValue)).setText(StringUtils.autoFormatBitrateWithUnit(getActivity(),JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getAverageIncludingSlowStart()));
					((TextView)getView().findViewById(R.id.tvPeakValue)).setText(StringUtils.autoFormatBitrateWithUnit(getActivity(),JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getPeak()));
				}
				// Assumes the host activity is a MainPagerActivity.
				if (getActivity() != null)
					((MainPagerActivity) getActivity()).updateDataIndicator();
				// Set before the delayed waiting update from 33400 runs, so a completion within
				// its 500 delay suppresses the waiting text.
				mUploadCompleted	= true;
				if (getView() != null)
					getView().postDelayed(new Runnable() {
						@Override
						public void run() {
							// After 50, the busy animation and "loading results" text replace
							// whatever the upload left on the meter.
							getGLMeterView().getRenderer().setAnimProgress(true);
							getMeterWidget().setInfo(getResources().getString(R.string.results_loading_results));
						}
					}, 50);
				break;
			// Clears progress and announces the saved result, with a toast built from the last
			// result's speed status.
			case 37210:
				getGLMeterView().getRenderer().setAnimProgress(false);
				getMeterWidget().setProgress(0);
				getGLMeterView().getRenderer().moveProgressFromTo(100, 0, 0);
				getMeterWidget().setInfo(getResources().getString(R.string.result_saved));
				// Reads getLastResult() rather than getTest(), so a result must already be stored
				// when 37210 arrives.
				showToastStatus(JaldeniaEngine.getInstance().getLastResult().getSpeed().getStatus());
				break;
		}
	}

	/**
	 * Looks up a drawable named "flag_" plus the code; getIdentifier returns 0 when no such
	 * drawable exists, so unknown or null codes leave the flag hidden.
	 */
	public void setPoolFlagByCountryCode(String pCode) {
		if (getView() == null || getContext() == null)
			return;
		ImageView ivFlag = (ImageView) getView().findViewById(R.id.ivServerFlag);

		// Hidden first so a failed lookup or a thrown exception never leaves the previous server's
		// flag showing.
		ivFlag.setVisibility(View.INVISIBLE);
		if (pCode != null) {
			try {
				int resId = getResources().getIdentifier("flag_" + pCode, "drawable", getContext().getPackageName());
				if (resId > 0) {
					Drawable drawable = getResources().getDrawable(resId);
					ivFlag.setVisibility(View.VISIBLE);
					ivFlag.setImageDrawable(drawable);
				}
			} catch (Exception exc) {
			}
		}
	}

	/**
	 * A null pool clears the server name and, through a null country code, hides the flag.
	 */
	public void setSelectedPoolName(JaldeniaInfoPool pPool) {
		if (getView() == null)
			return;
		RobotoTextView tvServerName = (RobotoTextView) getView().findViewById(R.id.tvServerName);
		String countryCode = null;
		if (pPool != null) {
			tvServerName.setText(pPool.getName());
			countryCode = pPool.getLocationCountry();
		} else
			tvServerName.setText(null);
		setPoolFlagByCountryCode(countryCode);
	}

	/**
	 * Static entry point used by the delayed callback posted in 33400.
	 */
	public static void runWaitingUpdate(UploadSlideFragment fragment) {
		fragment.updateWaitingInfo();
	}

	private void updateWaitingInfo() {
		// Does nothing once 33410 has run, so the waiting text never overwrites the results
		// message.
		if (!mUploadCompleted) {
			getGLMeterView().getRenderer().setAnimProgress(true);
			getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_waiting_for_close));
		}
	}
}
