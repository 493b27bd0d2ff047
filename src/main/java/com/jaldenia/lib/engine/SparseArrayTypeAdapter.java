/*
 * write turns the array into an object with parallel mKeys and mValues arrays plus mSize. read
 * rebuilds the array by pairing the entries found at the same index.
 */
package com.jaldenia.lib.engine;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads and writes a SparseArray in the form plain Gson gives it (mKeys, mValues, mSize), with
 * values of the given class.
 */
class SparseArrayTypeAdapter<T> extends TypeAdapter<SparseArray<T>> {
    /**
     * A plain Gson handles the values, so only its default mapping applies to T, not any adapters
     * registered on the Gson that uses this adapter.
     */
    private final Gson gson = new Gson();
    private final Class<T> classOfT;

    public SparseArrayTypeAdapter(Class<T> classOfT) {
        this.classOfT = classOfT;
    }

    @Override
    public void write(JsonWriter out, SparseArray<T> array) throws IOException {
        if (array == null) {
            out.nullValue();
            return;
        }
        JsonArray keys = new JsonArray();
        JsonArray values = new JsonArray();
        // Index order follows SparseArray's ascending keys, so mKeys comes out sorted.
        for (int i = 0; i < array.size(); i++) {
            keys.add(array.keyAt(i));
            values.add(gson.toJsonTree(array.valueAt(i), classOfT));
        }
        JsonObject object = new JsonObject();
        object.add("mKeys", keys);
        object.add("mValues", values);
        object.addProperty("mSize", array.size());
        gson.toJson(object, out);
    }

    @Override
    public SparseArray<T> read(JsonReader in) throws IOException {
        JsonObject object = JsonParser.parseReader(in).getAsJsonObject();
        JsonArray keys = object.getAsJsonArray("mKeys");
        JsonArray values = object.getAsJsonArray("mValues");
        // Requires mKeys and mValues to hold at least mSize entries. For mKeys [3, 7], mValues [a,
        // b] and mSize 2, the loop puts 3 with a, then 7 with b; a repeated key keeps the later
        // value.
        int size = object.get("mSize").getAsInt();
        SparseArray<T> array = new SparseArray<>(size);
        for (int i = 0; i < size; i++) {
            array.put(keys.get(i).getAsInt(), gson.fromJson(values.get(i), classOfT));
        }
        return array;
    }
}
