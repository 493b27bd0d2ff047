/*
 * Immutable event holding a single integer code fixed at construction.
 */
package com.jaldenia.fleet;

public class SignalMessageEvent {
    private final int mainEvent;

    public SignalMessageEvent(int mainEvent) {
        this.mainEvent = mainEvent;
    }

    public int getMainEvent() {
        return mainEvent;
    }
}
