/*
 * Binds a CustomForm to views already inflated in a TestFragment's layout so the user can answer
 * it before a scenario starts. showView fills in the title and summary, shows the form container,
 * wires the OK and optional skip buttons, preloads stored answers and builds the list adapter,
 * passing this object as its ICustomFormViewRefresh. verifValidity checks every widget, writes the
 * responses into AppSingleton's arCFResponses under the scenario id, and enables OK only when all
 * widgets are valid. customForm and scenario must be set before showView, and showView must run
 * before verifValidity, which uses btnCFOk.
 */
package com.jaldenia.fleet.View;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldenia.fleet.Adapter.CustomFormAdapter;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.Data.ACustomFormWidget;
import com.jaldenia.fleet.Data.CustomForm;
import com.jaldenia.fleet.Db.ScenarioModel;
import com.jaldenia.fleet.Fragments.TestFragment;
import com.jaldenia.fleet.R;

import java.util.ArrayList;
import java.util.Map;

public class CustomFormView implements ICustomFormViewRefresh {

    /**
     * Static accessor that the anonymous button listeners use to reach the form container.
     */
    public static ConstraintLayout getCstrCustomForm(CustomFormView instance) {
        return instance.cstrCustomForm;
    }

    private ConstraintLayout cstrCustomForm;
    View view;
    public CustomForm customForm;
    public ScenarioModel scenario;
    private Button btnCFOk;
    private Button btnCFCancel;
    private RecyclerView rcrCustomForm;
    private TextView txtLCFName;
    private TextView txtLCFSummary;
    private CustomFormAdapter recyclerViewAdapter;
    LinearLayoutManager mLinearLayoutManager;

    /**
     * The adapter is created only when the form has widgets; otherwise the list is left without
     * one.
     */
    private void initAdapter() {
        // Adapter
        if (this.customForm.arWidgets != null && this.customForm.arWidgets.size() > 0) {
            recyclerViewAdapter = new CustomFormAdapter(this, this.customForm);
            rcrCustomForm.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
        }

        final NestedScrollView scrMain = (NestedScrollView) view.findViewById(R.id.nscrCF);
        // Posting delays the scroll until after the pending layout, so the nested scroll view
        // opens at the top.
        scrMain.post(new Runnable() {
            @Override
            public void run() {
                scrMain.scrollTo(0, 0);
            }
        });
    }

    public void showView(TestFragment frm) {
        final TestFragment frm2 = frm;
        view                = frm2.getView();

        txtLCFName          = (TextView) view.findViewById(R.id.txtLCFName);
        txtLCFName.setText(customForm.getName());

        txtLCFSummary       = (TextView) view.findViewById(R.id.txtLCFSummary);
        txtLCFSummary.setText(customForm.getSummary());
        // An empty summary hides its text view instead of leaving a blank line.
        if (txtLCFSummary.length() <= 0) {
            txtLCFSummary.setVisibility(View.GONE);
        }

        cstrCustomForm = (ConstraintLayout) view.findViewById(R.id.cstrCustomForm);
        cstrCustomForm.setVisibility(View.VISIBLE);

        btnCFOk = (Button) view.findViewById(R.id.btnCFOk);
        // OK starts disabled, and verifValidity enables it once every widget is valid.
        btnCFOk.setEnabled(false);
        btnCFCancel = (Button) view.findViewById(R.id.btnCFCancel);

        btnCFOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on click, so a form not marked complete never starts the scenario.
                if (customForm.isCompleted()) {
                    CustomFormView.getCstrCustomForm(CustomFormView.this).setVisibility(View.GONE);
                    frm2.startScenario(scenario);
                }
            }

        });

        if (customForm.getShowSkipButton()) {
            btnCFCancel.setVisibility(View.VISIBLE);
            btnCFCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping drops the stored answers for this scenario and marks the form
                    // skipped before starting the scenario.
                    AppSingleton.getInstance().arCFResponses.remove(Long.valueOf(customForm.getScenarioId()));
                    customForm.setSkipped(true);
                    CustomFormView.getCstrCustomForm(CustomFormView.this).setVisibility(View.GONE);
                    frm2.startScenario(scenario);
                }

            });
        } else {
            btnCFCancel.setVisibility(View.GONE);
        }

        mLinearLayoutManager = new LinearLayoutManager(AppSingleton.getInstance().getAppContext(), LinearLayoutManager.VERTICAL, false);
        rcrCustomForm = (RecyclerView) view.findViewById(R.id.rcrCustomForm);
        rcrCustomForm.setLayoutManager(mLinearLayoutManager);
        // Nested scrolling is turned off so the outer scroll view handles all scrolling.
        rcrCustomForm.setNestedScrollingEnabled(false);

        // Each stored field is one string joined with the same separator that verifValidity uses,
        // and it is split back and appended to the widget's response list; for example, two
        // answers saved together come back as two entries.
        if (this.customForm.getStoreAnswers()) {
            for (ACustomFormWidget cfw : this.customForm.arWidgets) {
                if (AppSingleton.getInstance().arCFResponses.containsKey(this.customForm.getScenarioId()) && AppSingleton.getInstance().arCFResponses.get(this.customForm.getScenarioId()).containsKey(cfw.getField())) {
                    String stored = AppSingleton.getInstance().arCFResponses.get(this.customForm.getScenarioId()).get(cfw.getField());
                    String[] split = stored.split("\u256c");
                    for (String v : split) {
                        cfw.arResponses.add(v);
                    }
                }
            }
        }

        initAdapter();
    }

    @Override
    public void verifValidity() {
        boolean isCompleted = true;

        for (ACustomFormWidget cfw : this.customForm.arWidgets) {
            // After the first invalid widget the loop keeps going, so every widget's responses are
            // still saved.
            if (!cfw.isValid() && isCompleted) {
                isCompleted = false;
            }
            // Each field's responses are joined into one string with a separator character so that
            // showView can split them back apart.
            AppSingleton.getInstance().arCFResponses.get(this.scenario.getScenarioId()).put(cfw.getField(), TextUtils.join("\u256c", cfw.arResponses));
        }

        // DEBUG
        for(Map.Entry<String, String> entry : AppSingleton.getInstance().arCFResponses.get(this.scenario.getScenarioId()).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
        }
        for(Map.Entry<String, String> entry : AppSingleton.getInstance().arCFResponses.get(this.scenario.getScenarioId()).entrySet()) {

        }

        // The completed flag and the OK button's enabled state are kept in step in both
        // directions.
        if (isCompleted) {
            this.customForm.setCompleted(true);
            btnCFOk.setEnabled(true);
        } else {
            this.customForm.setCompleted(false);
            btnCFOk.setEnabled(false);
        }
    }
}
