/*
 * Shows one download speed test on a slide: a GL meter, a meter widget, a line chart of bitrate
 * over time, and the server, file and result text views. All work happens in onSlideMessageEvent,
 * which the parent slide class calls with numeric engine events, and which reads live data from
 * the JaldeniaEngine singleton. A run goes from test start, through the configuration and connect
 * events, to repeated sample events, then download finished and results available. The sample
 * fields carry chart and meter state from one sample event to the next. The completion flag lets
 * the results event suppress the delayed waiting message queued by the finish event.
 */
package com.jaldenia.fleet.SlideFragments;

import android.annotation.SuppressLint;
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

public class DownloadFileSlideFragment extends NPGLTestSlideFragment implements NPTestSlideFragment.OnSlideDisplayedListener
{
    /**
     * Stops the countdown event from restarting a countdown already running; only the test start
     * event clears it.
     */
    private boolean                     mCountDownStarted;
    /**
     * Index of the last sample consumed from the engine's sample list; -1 means none since the
     * connect event.
     */
    private int                         mLastSampleIndex;
    /**
     * Previous sample, kept because each sample event plots the prior sample rather than the
     * current one.
     */
    private JaldeniaTestBitrateSample      mLastSample;
    private LineChartView               mLineChartView;
    /**
     * Set by the results event and read by the delayed runnable queued on download finish; cleared
     * only at test start.
     */
    private boolean                     mDownloadCompleted;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public DownloadFileSlideFragment()
    {

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // The superclass view is discarded; the call is kept so the parent class can do its own
        // setup before this layout replaces it.
        super.onCreateView( inflater, container, savedInstanceState );

        View v = inflater.inflate( R.layout.fragment_slide_download_file, container, false );

        // Registers this fragment for the slide's on-screen and off-screen callbacks handled
        // further down.
        setOnSlideDisplayedListener( this );

        mLineChartView = (LineChartView)v.findViewById( R.id.downloadLineChart );
        mLineChartView.setFit( true );

        return v;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onSlideMessageEvent( int eventId )
    {
        super.onSlideMessageEvent( eventId );

        switch( eventId )
        {
            // test start
            case 30000:
                // The cast assumes any parent fragment is a TestFragment; without a parent the
                // countdown is simply left alone.
                if( getParentFragment() != null )
                {
                    ((TestFragment)getParentFragment()).stopCountdown();
                }
                mCountDownStarted = false;
                // Both flags are reset so a new run can start a countdown again and can show the
                // waiting message again.
                mDownloadCompleted = false;
                getGLMeterView().getRenderer().setAnimProgress( false );
                getGLMeterView().getRenderer().setAnimStartButton( false );
                // A duration of 0 moves the progress ring and the needle to zero at once, with no
                // animation.
                getGLMeterView().getRenderer().moveProgressFromTo( 0, 0, 0 );
                getGLMeterView().getRenderer().moveMeterFromTo( 0, 0, 0 );

                getMeterWidget().hideAll();

                if( getView() != null )
                {
                    getView().findViewById( R.id.llData ).setVisibility( View.INVISIBLE );
                    // The loader stays visible until the results event swaps it for the data
                    // panel.
                    getView().findViewById( R.id.llLoader ).setVisibility( View.VISIBLE );
                }

                mLineChartView.reset();
                mLineChartView.redraw();

                log( "JaldeniaEventTestStart FileType=" + JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getDownload().getFileType() );
                break;

            // speed test configuration requested
            case 31100:
                getMeterWidget().setInfo( getResources().getString( R.string.speedtest_info_getservers_loading ) );
                getGLMeterView().getRenderer().setAnimProgress( true );
                log( "JaldeniaEventTestSpeedGetConfig FileType=" + JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getDownload().getFileType() );
                break;

            // speed test configuration ready
            case 31110:
                getGLMeterView().getRenderer().setAnimProgress( false );
                // The pool may be null; setSelectedPoolName then clears the server name and hides
                // the flag.
                setSelectedPoolName( JaldeniaEngine.getInstance().getTest().getSpeed().getPool() );
                if( getView() != null )
                {
                    ((TextView)getView().findViewById( R.id.tvFileType )).setText( "." + JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getDownload().getFileType() );
                    ((TextView)getView().findViewById( R.id.tvFileSize )).setText( StringUtils.autoFormatDataUseWithUnit( getContext(), JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getDownload().getFileSize(), true ) );
                }
                log( "JaldeniaEventTestSpeedGetConfigReady FileType=" + JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getDownload().getFileType() );
                break;

            // download connecting
            case 32030:
                // Resetting to -1 makes the first later sample event show the downloading message
                // and lets any sample count as new.
                mLastSampleIndex = -1;
                mLastSample = null;
                getMeterWidget().setInfo( getResources().getString( R.string.speedtest_info_connecting_to_server ) );
                getMeterWidget().setProgressVisibility( View.VISIBLE );
                // The unit label index comes from the same preference that picks the divider in
                // the sample event, so the shown unit and the scaled value stay in step.
                getMeterWidget().setUnit( getResources().getString( Constants.STRINGS[ Prefs.getInt( getActivity(), "Settings.BitrateUnit", AppSingleton.getInstance().getDefaultBitrateUnit() ) ] ) );
                getMeterWidget().setValue( "..." );
                getMeterWidget().setPicto( MeterWidget.PICTO_DOWN );
                getGLMeterView().getRenderer().setAnimProgress( false );
                mLastSample = null;
                log( "JaldeniaEventTestSpeedDownloadConnect FileType=" + JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getDownload().getFileType() );
                break;

            // new download sample
            case 32110:
                // This branch runs again on every event until a sample is actually consumed,
                // because the early returns below leave the index at -1.
                if( mLastSampleIndex == -1 )
                {
                    getMeterWidget().setInfo( getResources().getString( R.string.speedtest_info_downloading ) );
                    getGLMeterView().getRenderer().setAnimProgress( false );
                    log( "JaldeniaEventTestSpeedDownloadNewSample FileType=" + JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getDownload().getFileType() );
                }

                List<JaldeniaTestBitrateSample> l = JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getSamples();
                if( l == null || l.size() == 0 )
                    return;

                // skip if no new sample arrived since the last event
                if( (l.size() - 1) == mLastSampleIndex )
                    return;

                // A null newest entry exits without advancing the index, so the same position is
                // tried again on the next event.
                if( l.get( l.size() - 1 ) == null )
                    return;

                mLastSampleIndex = l.size() - 1;
                log( "SAMPLE(index: " + mLastSampleIndex + " | timeProgressIncl:" + l.get( mLastSampleIndex ).getTimeProgressIncludingSlowStart() + " | timeProgressExcl:" + l.get( mLastSampleIndex ).getTimeProgressExcludingSlowStart() + " | sizeProgress:" + l.get( mLastSampleIndex ).getSizeProgressIncludingSlowStart() + " | bitrate: " + l.get( mLastSampleIndex ).getBitrate() + " | slowstart: " + l.get( mLastSampleIndex ).getSlowStartPeriod() + ")" );
                // Whichever progress measure is further along drives the progress bar, truncated
                // toward zero; for example a time progress of 40.7 and a size progress of 35.2
                // give 40.
                int     sample = (int)Math.max( l.get( mLastSampleIndex ).getTimeProgressIncludingSlowStart(), l.get( mLastSampleIndex ).getSizeProgressIncludingSlowStart() );
                // Stays 0 for the first sample, so the progress animation then starts from the
                // empty ring.
                int     lastsample = 0;
                if( mLastSample != null )
                    lastsample = (int)Math.max( mLastSample.getTimeProgressIncludingSlowStart(), mLastSample.getSizeProgressIncludingSlowStart() );

                getMeterWidget().setProgress( sample );
                // The raw bitrate is divided by the divider for the chosen unit; a divider of 1000
                // turns 52000 into 52.0.
                getMeterWidget().setValue( (float)(l.get( mLastSampleIndex ).getBitrate() / (double)(Constants.DIVIDERS[ Prefs.getInt( getActivity(), "Settings.BitrateUnit", AppSingleton.getInstance().getDefaultBitrateUnit() ) ])) );

                // Once the previous sample's time progress passes 100, the chart and GL animations
                // stop updating, while the widget's progress and value above still do.
                if( mLastSample != null && mLastSample.getTimeProgressIncludingSlowStart() <= 100 )
                {
                    // The chart lags by one sample: this event plots the previous sample, and the
                    // newest one is drawn by the download finished event.
                    mLineChartView.addValue( (float)mLastSample.getTimeProgressIncludingSlowStart(), mLastSample.getBitrate(), mLastSample.getSlowStartPeriod() );
                    mLineChartView.redraw();
                    // The needle animates over 100 ms from the previous sample's bitrate to the
                    // new one.
                    getGLMeterView().getRenderer().moveMeterFromTo( mLastSample.getBitrate(), l.get( mLastSampleIndex ).getBitrate(), 100 );
                    getGLMeterView().getRenderer().moveProgressFromTo( lastsample, sample, 100 );
                }
                else if( mLastSample == null && l.get( mLastSampleIndex ).getTimeProgressIncludingSlowStart() <= 100 )
                {
                    // On the first sample, a slow-start point at the origin anchors the chart so
                    // the curve starts from zero.
                    mLineChartView.addValue( 0, 0, true );
                    mLineChartView.redraw();
                    getGLMeterView().getRenderer().moveMeterFromTo( 0, (int)getJaldeniaEngine().getTest().getSpeed().getDownload().getSamples().get( mLastSampleIndex ).getBitrate(), 100 );
                    getGLMeterView().getRenderer().moveProgressFromTo( 0, sample, 100 );
                }

                // Saved after drawing, so the next sample event can animate from this value.
                mLastSample = l.get( mLastSampleIndex );
                break;

            // download finished: draw last sample, then wait for the end of the test
            case 32400:
                // Draws the final sample that the sample event held back; with no sample consumed,
                // nothing is added and the needle is not moved.
                if( mLastSample != null )
                {
                    mLineChartView.addValue( (int)mLastSample.getTimeProgressIncludingSlowStart(), mLastSample.getBitrate(), mLastSample.getSlowStartPeriod() );
                    mLineChartView.redraw();
                    getGLMeterView().getRenderer().moveMeterFromTo( mLastSample.getBitrate(), 0, 500 );
                }

                getMeterWidget().setProgress( 100 );
                // The ring is set to full in the widget but animated back to empty on the GL meter
                // over 500 ms.
                getGLMeterView().getRenderer().moveProgressFromTo( 100, 0, 500 );

                getMeterWidget().setValue( "" );
                getMeterWidget().hideAll();

                if( getView() == null )
                    return;
                // The waiting message appears only if the results event has not set
                // mDownloadCompleted within the 500 ms delay, and only while the slide is still
                // attached. Otherwise it would overwrite the results loading message.
                getView().postDelayed( () ->
                {
                    // Checked when the runnable fires, not when it is posted, so a results event
                    // arriving within the 500 ms wins.
                    if( !mDownloadCompleted && isAdded() )
                    {
                        getGLMeterView().getRenderer().setAnimProgress( true );
                        getMeterWidget().setInfo( getResources().getString( R.string.speedtest_info_waiting_for_close ) );
                    }
                }, 500 );

                break;

            // reset display
            case 30500:
                // Clears the display like the test start event, but hides the loader completely
                // and keeps the countdown and completion flags unchanged.
                if( getParentFragment() != null )
                {
                    ((TestFragment)getParentFragment()).stopCountdown();
                }

                getGLMeterView().getRenderer().setAnimProgress( false );
                getGLMeterView().getRenderer().setAnimStartButton( false );
                getGLMeterView().getRenderer().moveProgressFromTo( 0, 0, 0 );
                getGLMeterView().getRenderer().moveMeterFromTo( 0, 0, 0 );

                getMeterWidget().hideAll();

                if( getView() != null )
                {
                    getView().findViewById( R.id.llData ).setVisibility( View.INVISIBLE );
                    getView().findViewById( R.id.llLoader ).setVisibility( View.GONE );
                }

                mLineChartView.reset();
                mLineChartView.redraw();
                break;

            // result saved
            case 37210:
                getGLMeterView().getRenderer().setAnimProgress( false );
                getMeterWidget().setProgress( 0 );
                // A duration of 0 makes the ring jump straight to empty.
                getGLMeterView().getRenderer().moveProgressFromTo( 100, 0, 0 );
                getMeterWidget().setInfo( getResources().getString( R.string.result_saved ) );
                // The status comes from the engine's last saved result, not from the current test
                // object.
                showToastStatus( JaldeniaEngine.getInstance().getLastResult().getSpeed().getStatus() );
                break;

            // download results available
            case 32410:
                if( getView() != null )
                {
                    // Swaps the loader for the data panel and fills it with the two averages, one
                    // including slow start and one excluding it, plus the peak bitrate.
                    getView().findViewById( R.id.llLoader ).setVisibility( View.GONE );
                    getView().findViewById( R.id.llData ).setVisibility( View.VISIBLE );
                    ((TextView)getView().findViewById( R.id.tvAverageValue )).setText( StringUtils.autoFormatBitrateWithUnit( getActivity(), JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getAverageExcludingSlowStart() ) );
                    ((TextView)getView().findViewById( R.id.tvAverageInclSlowStartValue )).setText( StringUtils.autoFormatBitrateWithUnit( getActivity(), JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getAverageIncludingSlowStart() ) );
                    ((TextView)getView().findViewById( R.id.tvPeakValue )).setText( StringUtils.autoFormatBitrateWithUnit( getActivity(), JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getPeak() ) );
                }
                if( getActivity() != null )
                    ((MainPagerActivity)getActivity()).updateDataIndicator();
                // Set after the views are filled and before the early return, so the finish
                // event's runnable sees it even when the view is gone.
                mDownloadCompleted = true;
                if( getView() == null )
                    return;
                getView().postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The 50 ms runnable may run after the fragment is detached, when
                        // getResources would not be usable.
                        if( !isAdded() )
                            return;
                        getGLMeterView().getRenderer().setAnimProgress( true );
                        getMeterWidget().setInfo( getResources().getString( R.string.results_loading_results ) );
                    }
                }, 50 );
                break;

            // countdown before the next test
            case 30210:
                // Start the countdown only once per run; repeated countdown events are ignored
                // until the next test start.
                if( getParentFragment() != null && !mCountDownStarted )
                {
                    mCountDownStarted = true;
                    ((TestFragment)getParentFragment()).startCountdown( (int)JaldeniaEngine.getInstance().getTest().getTimeBeforeNextTest() );
                }
                break;
        }
    }

    @Override
    public void onOnScreen()
    {
        super.onOnScreen();
        log( "onOnScreen()" );
    }

    @Override
    public void onOffScreen()
    {
        super.onOffScreen();
        log( "onOffScreen()" );
    }

    /**
     * Looks up a drawable named "flag_" followed by the code as given, so "fr" resolves to
     * flag_fr.
     */
    public void setPoolFlagByCountryCode( String country_code )
    {
        if( getView() == null || getContext() == null )
            return;
        ImageView flag = (ImageView)getView().findViewById( R.id.ivServerFlag );
        // The flag is hidden first, so a null code, a missing drawable or a failed lookup all
        // leave it hidden.
        flag.setVisibility( View.INVISIBLE );
        if( country_code != null )
        {
            try
            {
                int     id = getResources().getIdentifier( "flag_" + country_code, "drawable", getContext().getPackageName() );
                // getIdentifier returns 0 when no drawable with that name exists, so this check
                // leaves the flag hidden in that case.
                if( id > 0 )
                {
                    Drawable    d = getResources().getDrawable( id );
                    flag.setVisibility( View.VISIBLE );
                    flag.setImageDrawable( d );
                }
            }
            catch( Exception _e )
            {

            }
        }
    }

    public void setSelectedPoolName( JaldeniaInfoPool pool )
    {
        // Without a view, neither the name nor the flag is updated.
        if( getView() != null )
        {
            RobotoTextView      t = (RobotoTextView)getView().findViewById( R.id.tvServerName );
            String              country_code = null;
            if( pool != null )
            {
                t.setText( pool.getName() );
                country_code = pool.getLocationCountry();
            }
            else
                t.setText( null );
            setPoolFlagByCountryCode( country_code );
        }
    }
}
