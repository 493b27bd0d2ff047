/*
 * CustomTimer subclass that passes all four timing and listener arguments to CustomTimer and keeps
 * a reference to the owning upload task.
 */
package com.jaldenia.lib.engine;

class TestSpeedUploadFileTask$4 extends CustomTimer {

    final TestSpeedUploadFileTask task;

    public TestSpeedUploadFileTask$4(TestSpeedUploadFileTask task, long millisUntilFinished, long countDownInterval, long msSinceCreation, TimerTickListener timerTickListener) {
        super(millisUntilFinished, countDownInterval, msSinceCreation, timerTickListener);
        this.task = task;
    }
}
