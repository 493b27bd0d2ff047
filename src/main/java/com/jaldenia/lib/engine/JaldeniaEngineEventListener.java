package com.jaldenia.lib.engine;

/**
 * Receives the engine's event codes (JaldeniaEngineConst).
 */
public interface JaldeniaEngineEventListener {
    void onEvent(int event);
}
