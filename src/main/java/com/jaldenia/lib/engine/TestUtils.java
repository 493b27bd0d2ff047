package com.jaldenia.lib.engine;

import java.util.ArrayList;
import java.util.List;

class TestUtils {

    /**
     * Values for the "how" argument of calcBitrate. Any other value makes it return 0.
     */
    static final int CALC_AVERAGE = 1;
    static final int CALC_PEAK = 2;

    /**
     * Compute the average bitrate
     *
     * @param limit              last number of samples to take into account
     */
    public static long calcBitrate(List<JaldeniaTestBitrateSamplePrivate> samples, int how, int limit, boolean withSlowStart) {

        //Check if samples is empty
        if (samples.isEmpty()) {
            // Returns bits per second, taking durations as milliseconds. For example, three
            // samples of 125000 bytes over 1000 ms each give 3000000 bits in 3 s, which is
            // 1000000.
            return 0;
        }

        int i = 0 ;
        ArrayList<JaldeniaTestBitrateSamplePrivate> samplesFound = new ArrayList<>();

        if(!withSlowStart) {
            //Objective is to have the highest index in "i" of the slow start period
            int position = 0;
            for (JaldeniaTestBitrateSamplePrivate sample : samples) {
                position++;
                if (sample.getSlowStartPeriod()) {
                    i = position;
                }
            }

        }

        // limit start position to given limit from the end if there is a limit
        if (limit > 0) {
            // With 10 samples and limit 4, counting starts at index 6 unless slow start ended
            // later.
            i = Math.max(i, samples.size() - limit);
        }

        for (int startPosition = i; startPosition < samples.size(); startPosition++) {
            samplesFound.add(samples.get(startPosition));
        }

        if (how == CALC_AVERAGE) {
            // compute average bitrate for every sample
            long bytesTransferredTotal = 0;
            long totalTime = 0;

            for(JaldeniaTestBitrateSamplePrivate sample: samplesFound) {
                bytesTransferredTotal += sample.getBytesTransferred();
                totalTime += sample.getDuration();
            }

            // If no samples remain, 0 / 0.0 is NaN and Math.round gives 0.
            long bitrate = Math.round((bytesTransferredTotal * 8) / (totalTime / 1000.0));

            return bitrate;
        } else if (how == CALC_PEAK) {
            // compute average bitrate to find the peak with a sliding window
            double slidingWindowRatio = 0.30f;
            // The window is floor(30% of the count). With 10 samples it is 3 wide, starting at
            // indexes 0 to 7. With fewer than 4 samples it is 0 wide, each NaN casts to 0, and the
            // peak is 0.
            int slidingWindowStartPosition = (int) Math.floor(samplesFound.size() * slidingWindowRatio);
            long peakBps = 0;

            for (i = slidingWindowStartPosition; i <= samplesFound.size(); i++) {
                long currentBps = 0;
                long bytesTransferred = 0, duration = 0;
                for (int j = i - slidingWindowStartPosition; j < i; j++) {
                    bytesTransferred += samplesFound.get(j).getBytesTransferred();
                    duration += samplesFound.get(j).getDuration();
                }

                currentBps = (long) ((bytesTransferred * 8L) / (duration / 1000.0));

                if (currentBps > peakBps) {
                    peakBps = currentBps;
                }
            }

            return peakBps;
        }
        return 0;
    }
}
