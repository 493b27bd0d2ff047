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

        assertEquals(json, ipc.fromJson(key).trim());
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
        assertEquals(1234, read.get(720).getLoadingTime());
    }

    @Test
    public void testSettingsHandedThroughAParcelKeepTheirValues() {
        LatencyModel latency = new LatencyModel();
        latency.setSamples(10);
        latency.setInterval(200);
        latency.settASThreshold(0.5f);
        latency.setProtocol("tcp");
        latency.setTimeout(3000);
        UploadModel upload = new UploadModel();
        upload.setDuration(15);
        upload.setFileSize(5000000000L);
        upload.setFileType("bin");
        upload.setThreads(4);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        new LatencyModel$$Parcelable(latency).writeToParcel(parcel, 0);
        new UploadModel$$Parcelable(upload).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        LatencyModel readLatency = LatencyModel$$Parcelable.CREATOR.createFromParcel(parcel).getParcel();
        UploadModel readUpload = UploadModel$$Parcelable.CREATOR.createFromParcel(parcel).getParcel();

        assertEquals(200, readLatency.getInterval());
        assertEquals(0.5f, readLatency.gettASThreshold(), 0f);
        assertEquals("tcp", readLatency.getProtocol());
        assertEquals(3000, readLatency.getTimeout());
        assertEquals(15, readUpload.getDuration());
        assertEquals(5000000000L, readUpload.getFileSize());
        assertEquals("bin", readUpload.getFileType());
        assertEquals(4, readUpload.getThreads());
    }

    @Test
    public void storedWifiLinkSpeedAboveTheIntRangeComesBackWhole() {
        ResultModel stored = new ResultModel();
        stored.setNetworkMode("wifi_2400");

        assertEquals(2400000000L, ResultModel.convertFromResultModel(stored).getNetworkStart().getDownLinkSpeed());
    }
}
