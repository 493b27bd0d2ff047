/*
 * Immutable event carrying one integer code, read through getMainEvent.
 */
package com.jaldenia.fleet;

public class MessageEvent {
    private final int mainEvent;

    public MessageEvent(int mainEvent) {
        this.mainEvent = mainEvent;
    }

    public int getMainEvent() {
        return mainEvent;
    }
}
