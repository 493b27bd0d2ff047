/*
 * Captures a dispatcher, an event name and two long values at construction and replays them in
 * run(), so the dispatch happens later on whichever thread runs the task.
 */
package android.bridge;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Runnable that passes a string and two longs to an audio (opcode 0) or
 * video (other opcodes) EventDispatcher.
 */
public final class EventDispatchTask implements Runnable {

  /**
   * Any value other than 0 selects the video path, so the dispatcher must match: an audio
   * EventDispatcher for 0, a video one otherwise, or the cast in run() throws ClassCastException.
   */
  public final int opcode;
  public final Object dispatcher;
  public final String eventName;
  public final long firstValue;
  public final long secondValue;

  public EventDispatchTask(Object dispatcher, String eventName, long firstValue, long secondValue, int opcode) {
    this.opcode = opcode;
    this.dispatcher = dispatcher;
    this.eventName = eventName;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }

  @Override
  public void run() {
    switch (opcode) {
      case 0:
        // Forwards the stored name and both longs unchanged to the audio dispatcher's static i.
        AudioRendererEventListener.EventDispatcher.i((AudioRendererEventListener.EventDispatcher) dispatcher, eventName, firstValue, secondValue);
        break;
      default:
        VideoRendererEventListener.EventDispatcher.c((VideoRendererEventListener.EventDispatcher) dispatcher, eventName, firstValue, secondValue);
        break;
    }
  }
}
