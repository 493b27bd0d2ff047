/*
 * Shows a slide listing locally stored test scenarios, one row each with name, iteration count,
 * last status, last run time, average duration, total runs, step icons and a start button. Rows
 * are always drawn from ScenarioTable by displayScenarios. A pull-down, the first resume of the
 * parent or a slide message can start a GetScenarios server task. Its callbacks stop the spinner,
 * show a toast for the outcome and redraw from the table, or log the user out when the server
 * rejects the fleet code or the device. mDisableStart and mRefreshedOnResume are shared between
 * the parent-resume handling, the slide messages and row building. The casts assume the parent is
 * a TestFragment and the hosting activity is a MainPagerActivity.
 */
package com.jaldenia.fleet.SlideFragments;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.Cid.GetScenariosFactory;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Data.EWebServerResponse;
import com.jaldenia.fleet.Db.ScenarioModel;
import com.jaldenia.fleet.Db.ScenarioTable;
import com.jaldenia.fleet.Fragments.NPTestSlideFragment;
import com.jaldenia.fleet.Fragments.TestFragment;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.Utils.StringUtils;
import com.jaldenia.fleet.View.IconView;
import com.jaldenia.lib.engine.JaldeniaEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as both the swipe listener and its own slide-displayed listener, so becoming
 * visible redraws the rows and a pull-down asks the server for new ones.
 */
public class ScenariosSlideFragment extends NPTestSlideFragment implements SwipeRefreshLayout.OnRefreshListener, NPTestSlideFragment.OnSlideDisplayedListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Each refresh creates and starts a new task instance here, replacing the reference to the
     * previous one.
     */
    private GetScenarios mGetScenarios;
    /**
     * Set when the parent reports a fresh resume and cleared by slide message 20010 or 20011. It
     * is read only while rows are built, so rows already on screen keep their button state until
     * the next displayScenarios.
     */
    private boolean mDisableStart = false;
    /**
     * Makes only the first 23000 or 20011 message after a parent resume trigger a server fetch;
     * onResume resets it when the parent was just resumed.
     */
    private boolean mRefreshedOnResume = false;

    public ScenariosSlideFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's returned view is ignored and replaced by the layout inflated below.
        super.onCreateView(inflater, container, savedInstanceState);

        // Without this registration the onOnScreen and onOffScreen callbacks would not reach this
        // fragment.
        setOnSlideDisplayedListener(this);
        View view = inflater.inflate(R.layout.fragment_slide_scenarios, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeContainer);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onOnScreen() {
        // Becoming visible only redraws from the local table and makes no network call.
        displayScenarios();
    }

    @Override
    public void onOffScreen() {}

    @Override
    public void onRefresh() {
        // The spinner for this pull-down is switched off by the GetScenarios callbacks once the
        // request ends.
        refreshScenarioList();
    }

    @Override
    public void onSlideMessageEvent(int type) {
        super.onSlideMessageEvent(type);

        // Either message re-enables start buttons and hides the starting-engine banner. It then
        // shows or hides the background-test banner from the engine's current isTestsActive flag.
        // Buttons only turn active again when displayScenarios next rebuilds the rows.
        if (type == 20010 || type == 20011) {
            mDisableStart = false;

            if (getView() != null) {
                getView().findViewById(R.id.llStartingEngine).setVisibility(View.GONE);
            }

            if (JaldeniaEngine.getInstance().getInfo().isTestsActive()) {
                if (getView() != null) {
                    getView().findViewById(R.id.llBackgroundTestRunning).setVisibility(View.VISIBLE);
                }
            } else {
                if (getView() != null) {
                    getView().findViewById(R.id.llBackgroundTestRunning).setVisibility(View.GONE);
                }
            }
        }

        // 20011 matches both this branch and the one above, so it re-enables starting and also
        // runs the once-per-resume refresh. Every 23000 or 20011 message asks the activity to
        // refresh device info, even after the refresh has already run.
        if (type == 23000 || type == 20011) {
            if (!mRefreshedOnResume) {
                mRefreshedOnResume = true;
                refreshScenarioList();
            }

            if (getParentFragment() != null) {
                if (getParentFragment().getActivity() != null) {
                    ((MainPagerActivity) getParentFragment().getActivity()).refreshDeviceInfo();
                }
            }
        }

        // -1000 and -1001 toggle the background-test banner directly, without asking the engine.
        if (type == -1000) {
            if (getView() != null) {
                getView().findViewById(R.id.llBackgroundTestRunning).setVisibility(View.VISIBLE);
            }
        }

        if (type == -1001) {
            if (getView() != null) {
                getView().findViewById(R.id.llBackgroundTestRunning).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        // When the parent reports a fresh resume, start buttons are disabled and the
        // starting-engine banner stays visible until message 20010 or 20011 arrives.
        if (getParentFragment() != null) {
            if (((TestFragment) getParentFragment()).isJustResumed()) {

                mDisableStart = true;
                mRefreshedOnResume = false;

                if (getView() != null) {
                    getView().findViewById(R.id.llStartingEngine).setVisibility(View.VISIBLE);
                }
            }
        }

        if (getView() != null) {
            // A zero delay posts the work to the view's queue, so it runs after this method and
            // super.onResume have returned. The first time for a given parent, scenarios are
            // fetched from the server and the flag is set at once, whatever the fetch's outcome.
            // Later resumes only redraw from the table.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getParentFragment() != null) {
                        if (!((TestFragment) getParentFragment()).isScenarioUpdated()) {
                            refreshScenarios(ScenariosSlideFragment.this);
                            ((TestFragment) getParentFragment()).setScenarioUpdated(true);
                        } else {
                            displayScenarios();
                        }
                    }
                }
            }, 0);
        }

        super.onResume();
    }

    /**
     * These static helpers give the inner task and the click listeners access to private members
     * through an explicit fragment reference.
     */
    public static SwipeRefreshLayout getSwipeRefreshLayout(ScenariosSlideFragment fragment) {
        return fragment.mSwipeRefreshLayout;
    }

    public static void refreshScenarios(ScenariosSlideFragment fragment) {
        fragment.refreshScenarioList();
    }

    public static void launchScenario(ScenariosSlideFragment fragment, ScenarioModel scenarioModel) {
        fragment.startScenario(scenarioModel);
    }

    /**
     * Maps a step type to an icon glyph string resource. Matching is exact and case-sensitive, so
     * "Download" or an unknown type falls through to npicn_question. A null type throws
     * NullPointerException.
     */
    private int getRessourceFromType(String type) {
        if (type.equals("download")) {
            return R.string.npicn_download;
        } else if (type.equals("downloadFile")) {
            return R.string.npicn_download_file;
        } else if (type.equals("upload")) {
            return R.string.npicn_upload;
        } else if (type.equals("uploadFile")) {
            return R.string.npicn_upload_file;
        } else if (type.equals("latency")) {
            return R.string.npicn_latency;
        } else if (type.equals("browse")) {
            return R.string.npicn_browsing;
        } else if (type.equals("stream")) {
            return R.string.npicn_streaming;
        }

        return R.string.npicn_question;
    }

    private void refreshScenarioList() {
        // Fetches from the server only when the engine's device has a non-empty UUID. Otherwise it
        // does nothing, and no task callback runs.
        if (JaldeniaEngine.getInstance().getDevice().getUuid() != null && !JaldeniaEngine.getInstance().getDevice().getUuid().equals("")) {
            mGetScenarios = new GetScenarios();
            mGetScenarios.execute();
        }
    }

    private void startScenario(ScenarioModel scenarioModel) {
        // Launching is handed to the parent's custom form; the call does nothing once the fragment
        // is detached from its parent.
        if (getParentFragment() != null) {
            ((TestFragment) getParentFragment()).launchCustomForm(scenarioModel);
        }
    }

    /**
     * Clears and rebuilds the rows from the local table, so repeated calls never duplicate rows.
     * Does nothing without a view; an empty result shows the no-item layout instead.
     */
    public void displayScenarios() {
        if (getView() == null) {
            return;
        }

        ViewGroup lvScenarios = getView().findViewById(R.id.llScenarioList);
        lvScenarios.removeAllViews();

        ScenarioTable scenarioTable = new ScenarioTable(getContext());
        ArrayList<ScenarioModel> arrayListScenarios = scenarioTable.getScenarios(100, false);
        // The table is closed right after reading, before any row is inflated.
        scenarioTable.close();

        if (arrayListScenarios.size() > 0) {
            for(final ScenarioModel scenarioModel: arrayListScenarios) {
                try {
                    // Steps are parsed before the row is inflated. A malformed steps string, or a
                    // step missing "Type", throws JSONException, which the catch at the end of the
                    // loop swallows. That scenario is skipped while later ones still display.
                    JSONArray jsonArraySteps = new JSONArray(scenarioModel.getSteps());
                    View cvScenario = LayoutInflater.from(getContext()).inflate(R.layout.fragment_slide_scenarios_item, lvScenarios, false);

                    ((TextView) cvScenario.findViewById(R.id.tvScenarioName)).setText(scenarioModel.getName());

                    String iterationCount = String.valueOf(scenarioModel.getIterations());

                    // For example, 3 iterations show "3" and 0 shows "∞".
                    if (scenarioModel.getIterations() == 0) {
                        iterationCount = "∞";
                    }

                    ((TextView) cvScenario.findViewById(R.id.tvScenarioIterations)).setText(iterationCount);

                    log("Scenario { ID: " + scenarioModel.getScenarioId() + ", Name: '" + scenarioModel.getName() + "', LastStatus: " + scenarioModel.getLastStatus() + ", LastRunTS: " + scenarioModel.getLastRunTS() + " }");

                    // No status text is set when the status is null, empty or the literal text
                    // "null". Otherwise the text is shown in bold: "OK" in dark green, "Canceled"
                    // in orange, and any other value in the layout's default color.
                    if (scenarioModel.getLastStatus() != null && !scenarioModel.getLastStatus().isEmpty()) {
                        if (!scenarioModel.getLastStatus().equals("null")) {
                            ((TextView) cvScenario.findViewById(R.id.tvScenarioLastStatusValue)).setText(scenarioModel.getLastStatus());
                            ((TextView) cvScenario.findViewById(R.id.tvScenarioLastStatusValue)).setTypeface(((TextView) cvScenario.findViewById(R.id.tvScenarioLastStatusValue)).getTypeface(), Typeface.BOLD);

                            if (scenarioModel.getLastStatus().equals("OK")) {
                                ((TextView) cvScenario.findViewById(R.id.tvScenarioLastStatusValue)).setTextColor(getResources().getColor(R.color.green_dark));
                            }

                            if (scenarioModel.getLastStatus().equals("Canceled")) {
                                ((TextView) cvScenario.findViewById(R.id.tvScenarioLastStatusValue)).setTextColor(getResources().getColor(R.color.orange));
                            }
                        }
                    }

                    // The timestamp is passed to Date as milliseconds since the epoch and
                    // formatted in the default locale's date-time style. A failed cast or format
                    // is swallowed, and the layout's own text stays.
                    if (scenarioModel.getLastRunTS() > 0) {
                        try {
                            SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
                            Date lastRunTSFormatted = new Date(scenarioModel.getLastRunTS());
                            ((TextView) cvScenario.findViewById(R.id.tvScenarioLastRunValue)).setText(dateFormat.format(lastRunTSFormatted));
                        } catch (Exception e) {
                        }
                    }

                    // A value of zero or less leaves the layout's placeholder text for duration
                    // and for total runs.
                    if (scenarioModel.getRunsAverageDuration() > 0) {
                        ((TextView) cvScenario.findViewById(R.id.tvScenarioAverageDurationValue)).setText(StringUtils.formatDuration(scenarioModel.getRunsAverageDuration()));
                    }

                    if (scenarioModel.getRunsCount() > 0) {
                        ((TextView) cvScenario.findViewById(R.id.tvScenarioTotalRunsValue)).setText(String.valueOf(scenarioModel.getRunsCount()));
                    }

                    LinearLayout llScenarioStepsIcons = cvScenario.findViewById(R.id.llScenarioStepsIcons);

                    // One icon is added per step, in array order, with the step type as its
                    // content description.
                    for(int i = 0; i < jsonArraySteps.length(); i++) {
                        JSONObject jsonObjectStep = (JSONObject) jsonArraySteps.get(i);
                        IconView ivFromStep = new IconView(getContext());
                        ivFromStep.setContentDescription(jsonObjectStep.getString("Type"));

                        int res = getRessourceFromType(jsonObjectStep.getString("Type"));

                        if (res > 0) {
                            ivFromStep.setText(getResources().getString(res));
                        }

                        ivFromStep.setTextColor(getResources().getColor(R.color.textDark));
                        ivFromStep.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        ivFromStep.setGravity(Gravity.CENTER);
                        ivFromStep.setBackgroundColor(getResources().getColor(R.color.grey_lighter));

                        // Square icon sized to the row height, followed by a margin of 10% of that height
                        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(llScenarioStepsIcons.getLayoutParams().height, llScenarioStepsIcons.getLayoutParams().height);
                        // Example: a row height of 100 px gives a 100×100 icon with a 10 px end
                        // margin. The int cast truncates, so 55 px gives 5.
                        layoutParams.setMarginEnd((int)((float)llScenarioStepsIcons.getLayoutParams().height * 0.1f));
                        llScenarioStepsIcons.addView(ivFromStep, layoutParams);
                    }

                    // When starting is disabled no click listener is attached and the button is
                    // only greyed. Each listener captures its own row's final scenarioModel.
                    if (!mDisableStart) {
                        cvScenario.findViewById(R.id.ivScenarioStart).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ScenariosSlideFragment.launchScenario(ScenariosSlideFragment.this, scenarioModel);
                            }
                        });

                        ((IconView) cvScenario.findViewById(R.id.ivScenarioStart)).setTextColor(getResources().getColor(R.color.green_light));
                    } else {
                        ((IconView) cvScenario.findViewById(R.id.ivScenarioStart)).setTextColor(getResources().getColor(R.color.grey_light));
                    }

                    lvScenarios.addView(cvScenario);
                } catch (JSONException e) {}
            }
        } else {
            View cvNoScenario = LayoutInflater.from(getContext()).inflate(R.layout.fragment_slide_scenarios_noitem, lvScenarios, false);
            lvScenarios.addView(cvNoScenario);
        }
    }

    /**
     * A non-static inner class, so the callbacks can reach the fragment's spinner, view and
     * parent; the lint warning about this is suppressed. onPreExecute turns the spinner on, and
     * each ending callback below deals with the spinner, a toast and a redraw or logout.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetScenarios extends GetScenariosFactory {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            getSwipeRefreshLayout(ScenariosSlideFragment.this).setRefreshing(true);
        }

        @Override
        public void onCancelled() {
            // Returns before touching any view when the fragment has no parent; otherwise it stops
            // the spinner, reports the server as unreachable and redraws from the table.
            super.onCancelled();

            if (getParentFragment() == null) {
                return;
            }

            getSwipeRefreshLayout(ScenariosSlideFragment.this).setRefreshing(false);

            ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.server_unreachable), "failed");
            displayScenarios();
        }

        @Override
        public void onCancelled(JSONObject jsonResult) {
            // Behaves exactly like the no-argument variant; the passed JSON is not read.
            super.onCancelled(jsonResult);

            if (getParentFragment() == null) {
                return;
            }

            getSwipeRefreshLayout(ScenariosSlideFragment.this).setRefreshing(false);

            ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.server_unreachable), "failed");
            displayScenarios();
        }

        @Override
        public void onPostExecute(JSONObject jsonResult) {
            super.onPostExecute(jsonResult);
            // The spinner is stopped before the parent check, so it also stops when the fragment
            // is detached. A null result is treated as an unreachable server.
            getSwipeRefreshLayout(ScenariosSlideFragment.this).setRefreshing(false);

            if (getParentFragment() == null) {
                return;
            }

            if (jsonResult == null) {
                ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.server_unreachable), "failed");

                displayScenarios();
            } else {
                JSONObject responseJSON = (JSONObject) jsonResult;

                try {
                    responseJSON.toString();

                    // On status "OK" the activity first updates fleet info. The response must then
                    // contain "Scenarios" as a JSON array. If it does not, a warning toast is
                    // shown, the rows are redrawn and the app-version check below is skipped.
                    if (responseJSON.getString("Status").equals("OK")) {
                        if (getParentFragment() != null) {
                            if (getParentFragment().getActivity() != null) {
                                ((MainPagerActivity) getParentFragment().getActivity()).updateFleetInfo();
                            }
                        }

                        // Only checks that the response carries a scenario list
                        try {
                            responseJSON.getJSONArray("Scenarios");
                        } catch (JSONException e) {
                            ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_scenarios_none), "warning");

                            displayScenarios();
                            return;
                        }

                        ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_scenarios_updated), "success");
                        displayScenarios();

                        // A missing "Application" key throws JSONException, caught by the outer
                        // catch after the success toast and redraw have already run. The received
                        // version is stored on every success, but checkNewVersion runs only when
                        // no value was stored before.
                        if (responseJSON.get("Application") != null && ((JSONObject) responseJSON.get("Application")).getString("NewAppVersion") != null) {
                            String prevNewAppVersion = Prefs.getString(getContext(), "NewAppVersion", null);
                            Prefs.setString(getContext(), "NewAppVersion", ((JSONObject) responseJSON.get("Application")).getString("NewAppVersion"));

                            if (prevNewAppVersion == null) {
                                if (getParentFragment() != null) {
                                    if (getParentFragment().getActivity() != null) {
                                        ((MainPagerActivity) getParentFragment().getActivity()).checkNewVersion();
                                    }
                                }
                            }
                        }
                    } else if (responseJSON.getString("Status").equals(EWebServerResponse.ERROR.getInStringError())) {
                        ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_server_error), "failed");
                    } else if (responseJSON.getString("Status").equals(EWebServerResponse.INVALID_FLEET_CODE.getInStringError())) {
                        ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_invalid_fleet_code), "failed");

                        // After the toast, logout runs 2000 ms later on the view's queue. It is
                        // skipped when the view is already gone. This branch and the
                        // unknown-device branch do not redraw rows, and a status matching no
                        // branch is ignored.
                        if (getView() != null) {
                            getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    forceLogoutPrimary();
                                }
                            }, 2000);
                        }
                    } else if (responseJSON.getString("Status").equals(EWebServerResponse.UNKNOWN_DEVICE.getInStringError())) {
                        ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_fleet_unknown_device), "failed");

                        // An unknown device takes the same delayed logout path through the second
                        // helper.
                        if (getView() != null) {
                            getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    forceLogoutSecondary();
                                }
                            }, 2000);
                        }
                    }
                } catch (JSONException e) {}
            }
        }

        /**
         * Both helpers call forceLogout on the hosting activity and do nothing once the fragment
         * is detached from it.
         */
        void forceLogoutPrimary() {
            if (getActivity() != null) {
                ((MainPagerActivity) getActivity()).forceLogout();
            }
        }

        void forceLogoutSecondary() {
            if (getActivity() != null) {
                ((MainPagerActivity) getActivity()).forceLogout();
            }
        }
    }
}
