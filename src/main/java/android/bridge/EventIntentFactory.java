package android.bridge;

import android.content.Intent;

/**
 * Builds the engine's event intents: an action with two int extras (EVENT and SUB_EVENT, or an
 * error code).
 */
public final class EventIntentFactory {
    public static Intent create(String action, String key1, int value1, String key2, int value2) {
        Intent intent = new Intent(action);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        return intent;
    }
}
