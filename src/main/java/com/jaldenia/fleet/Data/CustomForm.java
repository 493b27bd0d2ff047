/*
 * Holds one form's name, summary, widget list, skip-button and store-answers options, a scenario
 * id and three state flags. Valid starts true while Completed and Skipped start false; each flag
 * changes only through its own setter, and nothing here ties the flags to one another or to the
 * widgets.
 */
package com.jaldenia.fleet.Data;

import java.util.ArrayList;

public class CustomForm {
    private String Name = "";
    private String Summary = "";
    private Boolean ShowSkipButton = false, StoreAnswers = false;
    /**
     * Has no initialiser, so this list stays null until it is assigned from outside.
     */
    public ArrayList<ACustomFormWidget> arWidgets;
    private Boolean Valid = true;
    /**
     * Stays 0 until setScenarioId is called.
     */
    private long mScenarioId;
    private Boolean Completed = false;
    private Boolean Skipped = false;

    public String getName() {
        return Name;
    }

    public long getScenarioId() {
        return mScenarioId;
    }

    public Boolean getShowSkipButton() {
        return ShowSkipButton;
    }

    public Boolean getStoreAnswers() {
        return StoreAnswers;
    }

    public String getSummary() {
        return Summary;
    }

    public Boolean isCompleted() {
        return Completed;
    }

    public Boolean isSkipped() {
        return Skipped;
    }

    public Boolean isValid() {
        return Valid;
    }

    public void setCompleted(Boolean completed) {
        Completed = completed;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setScenarioId(long scenarioId) {
        mScenarioId = scenarioId;
    }

    public void setShowSkipButton(Boolean showSkipButton) {
        ShowSkipButton = showSkipButton;
    }

    public void setSkipped(Boolean skipped) {
        Skipped = skipped;
    }

    public void setStoreAnswers(Boolean storeAnswers) {
        StoreAnswers = storeAnswers;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public void setValid(Boolean valid) {
        Valid = valid;
    }
}
