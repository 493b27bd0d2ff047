package com.jaldenia.lib.engine;

/**
 * The answer of the infrastructure check web service; the engine keeps it as it comes.
 */
class JaldeniaInfoInfraCheckPrivate {

    public JaldeniaInfoInfraCheckPrivate() {
    }

    public JaldeniaInfoInfraCheckPrivate(JaldeniaInfoInfraCheckPrivate other) {
    }

    public JaldeniaInfoInfraCheck toPublic() {
        JaldeniaInfoInfraCheck ret = new JaldeniaInfoInfraCheck();
        return ret;
    }
}
