package com.jaldenia.lib.engine;

import java.util.List;

/**
 * What the download and upload results share: their per-server bit-rate stats.
 */
interface JaldeniaTestBitrateStatsPrivate {
    List<JaldeniaTestServerBitrateStatsPrivate> getServersStats();
}
