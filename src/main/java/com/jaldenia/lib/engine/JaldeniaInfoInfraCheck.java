package com.jaldenia.lib.engine;

/**
 * The answer of the infrastructure check web service; the engine keeps it as it comes.
 */
public class JaldeniaInfoInfraCheck {

    public JaldeniaInfoInfraCheck() {
    }

    public JaldeniaInfoInfraCheck(JaldeniaInfoInfraCheck other) {
    }
}
