/*
 * Runs a YouTube fetch on an executor thread: selector 0 fetches a header and any other selector
 * fetches a manifest, and the fetched string becomes the Callable's value.
 */
package com.jaldenia.lib.engine;

import java.util.concurrent.Callable;

public final class WSResponseCallable implements Callable {
    public final int selector;
    public final WSFactory factory;

    public WSResponseCallable(WSFactory factory, int selector) {
        this.selector = selector;
        this.factory = factory;
    }

    @Override
    public final Object call() {
        int selector = this.selector;
        WSFactory factory = this.factory;
        // factory must be the subclass the selector expects, or the cast throws
        // ClassCastException.
        switch (selector) {
            case 0:
                return WSStreamingYouTubeHeader.fetchYoutubeHeader((WSStreamingYouTubeHeader) factory);
            default:
                return WSStreamingYouTubeManifest.fetchYoutubeManifest((WSStreamingYouTubeManifest) factory);
        }
    }
}
