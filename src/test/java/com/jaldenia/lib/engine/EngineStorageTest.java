/*
 * Checks two storage paths of the engine: jsonIPC, which swaps a JSON text for a key and gives it
 * back, and SparseArrayTypeAdapter, which reads SparseArray JSON written by plain Gson.
 */
package com.jaldenia.lib.engine;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;

@RunWith(RobolectricTestRunner.class)
public class EngineStorageTest {

    @Test
    public void jsonHandedBetweenServicesComesBackOnceThroughTheStringTable() {
        jsonIPC ipc = new jsonIPC();
        ipc.setCtx(RuntimeEnvironment.getApplication());
        String json = "[{\"type\":1,\"metadata\":\"été\"}]";

        String key = ipc.toJson(json);

        // The text, non-ASCII letters included, must come back unchanged apart from surrounding
        // whitespace, which trim removes.
        assertEquals(json, ipc.fromJson(key).trim());
        // A second read of the same key gives an empty string: each entry can be read once.
        assertEquals("", ipc.fromJson(key));
    }

    @Test
    public void streamInfoSentByPlainGsonIsReadByTheAdapter() {
        SparseArray<StreamInfo> sent = new SparseArray<>();
        StreamInfo info = new StreamInfo();
        info.setLoadingTime(1234);
        sent.put(720, info);
        String json = new Gson().toJson(sent);

        Type type = new TypeToken<SparseArray<StreamInfo>>() {}.getType();
        SparseArray<StreamInfo> read = new GsonBuilder()
                .registerTypeAdapter(type, new SparseArrayTypeAdapter<>(StreamInfo.class)).create().fromJson(json, type);

        assertEquals(1, read.size());
        // Both key 720 and the loading time 1234 survive the round trip.
        assertEquals(1234, read.get(720).getLoadingTime());
    }
}
