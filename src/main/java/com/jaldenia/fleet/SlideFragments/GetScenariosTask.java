/*
 * Runnable that defers one of two calls on a ScenariosSlideFragment.GetScenarios: the actionId
 * fixed at construction picks forceLogoutPrimary when it is 0 and forceLogoutSecondary otherwise.
 */
package com.jaldenia.fleet.SlideFragments;

public final class GetScenariosTask implements Runnable {
    public final int actionId;
    public final ScenariosSlideFragment.GetScenarios getScenarios;

    public GetScenariosTask(ScenariosSlideFragment.GetScenarios getScenarios, int actionId) {
        this.actionId = actionId;
        this.getScenarios = getScenarios;
    }

    @Override
    public final void run() {
        int actionId = this.actionId;
        ScenariosSlideFragment.GetScenarios getScenarios = this.getScenarios;
        // Only 0 is matched; every other value, negatives included, takes the default branch.
        switch (actionId) {
            case 0:
                getScenarios.forceLogoutPrimary();
                break;
            default:
                getScenarios.forceLogoutSecondary();
                break;
        }
    }
}
