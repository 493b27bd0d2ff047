package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.Intent;
import android.bridge.IntentFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TestService extends EngineService
{

    private int                mNextStep;
    private List<JaldeniaTestConfigPrivate>       mScenarioList;             //scenario list
    /**
     * -1 is treated as "no scenario started yet".
     */
    private int	                               mCurrentScenarioIndex;     //index of current scenario

    private WSGetBrowseConfigFactory browseConfigFactory;
    private Context ctx;
    private Thread downloadThread;

    private int TestSpeedDownloadMaxReceiveBuffer;
    private int TestSpeedUploadBlockSizeLimit;
    private int TestSpeedUploadWriteSocketBufferSizeLimit;

    //Reads the test scenarios from the intent, counts the tests and starts the next scenario
    private void getScenario(Intent intent)
    {
        JaldeniaTestConfigPrivate ScenarioConfig = null;

        EngineSingleton.getInstance().getInfo().setTestCurrentIndex (1);
        Gson gson = new Gson();
        List<JaldeniaTestConfig> gsonscenarioList = null;

        try
        {
            Type _type_EngineSettings = new TypeToken<List<JaldeniaTestConfig>>() {}.getType();

            jsonIPC SecureJson = new jsonIPC();
            SecureJson.setCtx(ctx);
            // Only IncompatibleClassChangeError is caught here; other parsing failures reach the
            // caller.
            gsonscenarioList = gson.fromJson(SecureJson.fromJson(intent.getStringExtra("TestScenarioArray")), _type_EngineSettings);
        }
        catch (IncompatibleClassChangeError e)
        {
            //Report that the scenario could not be read
            sendMessage(20110, 20110);
            return;
        }

        if (gsonscenarioList != null)
        {
            mScenarioList = new ArrayList<JaldeniaTestConfigPrivate>();
            for (int index = 0; index < gsonscenarioList.size(); index++)
            {
                // Repeats are decremented on these wrapped copies, not on the parsed configs.
                ScenarioConfig = new JaldeniaTestConfigPrivate(gsonscenarioList.get(index));
                mScenarioList.add(ScenarioConfig);
            }
        }
        else
            mScenarioList = null;

        // The count is reset before summing, so reading a new scenario list never adds to an
        // earlier total.
        EngineSingleton.getInstance().setTestCount(0);

        if ( mScenarioList!= null )
        {
            for (int index = 0; index < mScenarioList.size(); index++) {
                // A repeat of 0 or less still counts as one run, so repeats [0, 3] give a total of
                // 4 tests.
                if (mScenarioList.get(index).getRepeat() <= 0) //repeat 1 time
                    EngineSingleton.getInstance().setTestCount(EngineSingleton.getInstance().getTestCount() + 1);
                else
                    EngineSingleton.getInstance().setTestCount(EngineSingleton.getInstance().getTestCount() + mScenarioList.get(index).getRepeat());

                // The published total tracks the running sum and holds the full count once the
                // loop ends.
                EngineSingleton.getInstance().getInfo().setTestsTotal(EngineSingleton.getInstance().getTestCount());
            }
        }

        EngineSingleton.getInstance().setActualTest(0);

        //Broadcast that the scenario settings have been set
        Intent mIntent = IntentFactory.createWithExtras("controller_event_service", "EVENT", 80004, "SUB_EVENT", 150008);
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);

        // Update scenarioList
        if (mScenarioList != null && 
        		mCurrentScenarioIndex < mScenarioList.size() &&
        		(mCurrentScenarioIndex == - 1 || (mScenarioList.get(mCurrentScenarioIndex) != null && mScenarioList.get(mCurrentScenarioIndex).getRepeat() <= 0)) &&
        		mScenarioList.size() > 0)
        {
        	// Pre-increment moves to the next scenario (from -1 to 0 on the first pass), then uses
        	// one of its repeats.
        	if (++mCurrentScenarioIndex < mScenarioList .size() && mCurrentScenarioIndex != - 1) {
        		// Decrement the repetition number from the current scenario
        		mScenarioList.get(mCurrentScenarioIndex).setRepeat(mScenarioList.get(mCurrentScenarioIndex).getRepeat() - 1);
        	}
		}
        else if (mScenarioList != null && 
        		mCurrentScenarioIndex < mScenarioList.size() && 
        		mScenarioList.get(mCurrentScenarioIndex) != null && 
        		mScenarioList.get(mCurrentScenarioIndex).getRepeat() > 0 &&
        		mScenarioList.size() > 0)
        {
        	// Decrement the repetition number from the current scenario
        	mScenarioList.get(mCurrentScenarioIndex).setRepeat(mScenarioList.get(mCurrentScenarioIndex).getRepeat() - 1);
        }
        
        // A scenario is started only while the index is inside the list; past the last scenario,
        // or with a null or empty list, nothing runs.
        if (mScenarioList != null &&
        		mScenarioList.size() > 0 &&
        		mCurrentScenarioIndex < mScenarioList.size())
        {
            nextScenario();
        }
    }

    public static int getNextStep(TestService a) {
        return a.mNextStep;
    }

    public static List getScenarioList(TestService a) {
        return a.mScenarioList;
    }

    public static void setTestSpeedDownloadMaxReceiveBuffer(TestService a, int x) {
        a.TestSpeedDownloadMaxReceiveBuffer = x;
    }

    public static void setTestSpeedUploadBlockSizeLimit(TestService a, int x) {
        a.TestSpeedUploadBlockSizeLimit = x;
    }

    public static void setTestSpeedUploadWriteSocketBufferSizeLimit(TestService a, int x) {
        a.TestSpeedUploadWriteSocketBufferSizeLimit = x;
    }

    public static void clearBrowseConfigFactory(TestService a) {
        a.browseConfigFactory = null;
    }

    public static void clearDownloadThread(TestService a) {
        a.downloadThread = null;
    }
}
