/*
 * Holds the step and interrupt data, the running and interrupted flags, the global status and byte
 * count, and five nested private parts. The copy constructor rebuilds each nested part through
 * that part's own copy constructor. toPublic creates a JaldeniaTest by copying the scalars,
 * replacing detailed interrupt events with a generic one and converting each nested part through
 * its toPublic.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Package-private state of a whole test run. toPublic builds the JaldeniaTest handed out. The nested
 * parts are created eagerly, so their getters return non-null unless a setter or deserialization
 * puts null there.
 */
class JaldeniaTestPrivate {
	@SerializedName("timeBeforeNextTest")
	private long timeBeforeNextTest = 0;

	/**
	 * interruptStep, interruptEvent and step all start at 20000, and globalStatus at 1000. These
	 * are also the values Gson keeps when the keys are missing, because it uses the no-argument
	 * constructor.
	 */
	@SerializedName("interruptStep")
	private int interruptStep = 20000;

	@SerializedName("running")
	private boolean running = false;

	@SerializedName("interrupted")
	private boolean interrupted = false;

	@SerializedName("interruptEvent")
	private int interruptEvent = 20000;

	@SerializedName("step")
	private int step = 20000;

	@SerializedName("speed")
	private JaldeniaTestSpeedPrivate speed = new JaldeniaTestSpeedPrivate();

	@SerializedName("browse")
	private JaldeniaTestBrowsePrivate browse = new JaldeniaTestBrowsePrivate();

	@SerializedName("stream")
	private JaldeniaTestStreamPrivate stream = new JaldeniaTestStreamPrivate();

	@SerializedName("globalStatus")
	private int globalStatus = 1000;

	/**
	 * A long, so large byte totals are held without int overflow; it starts at 0.
	 */
	@SerializedName("globalBytesTransferred")
	private long globalBytesTransferred = 0;

	@SerializedName("config")
	private JaldeniaTestConfigPrivate config = new JaldeniaTestConfigPrivate();

	@SerializedName("ispApi")
	private JaldeniaTestIspApiPrivate ispApi = new JaldeniaTestIspApiPrivate();

	public JaldeniaTestPrivate() {

	}

	/**
	 * Replacing a nested field on the copy leaves the original untouched. How deep each nested
	 * copy goes depends on that part's constructor: for ispApi, the two URL response objects stay
	 * shared. A null ispApi in ntp throws NullPointerException.
	 */
	public JaldeniaTestPrivate(JaldeniaTestPrivate ntp) {
		this.step = ntp.getStep();
		this.timeBeforeNextTest = ntp.getTimeBeforeNextTest();
		this.running = ntp.isRunning();
		this.interrupted = ntp.isInterrupted();
		this.interruptEvent = ntp.getInterruptEvent();
		this.interruptStep = ntp.getInterruptStep();
		this.globalStatus = ntp.getGlobalStatus();
		this.globalBytesTransferred = ntp.getGlobalBytesTransferred();
		this.speed = new JaldeniaTestSpeedPrivate(ntp.getSpeed());
		this.browse = new JaldeniaTestBrowsePrivate(ntp.getBrowse());
		this.stream = new JaldeniaTestStreamPrivate(ntp.getStream());
		this.config = new JaldeniaTestConfigPrivate(ntp.getConfig());
		this.ispApi = new JaldeniaTestIspApiPrivate(ntp.getIspApi());
	}

	// Detailed stream events are reported publicly as the generic event 26500
	private int filterInterruptEvent(int interruptEvent) {
		// Only codes 26510 to 26570 and 26600 to 26650, in steps of 10, collapse. For example,
		// 26530 becomes 26500, while 26580, 26590 and 20000 come back unchanged.
		switch (interruptEvent) {
		case 26510:
		case 26520:
		case 26530:
		case 26540:
		case 26550:
		case 26560:
		case 26570:
		case 26600:
		case 26610:
		case 26620:
		case 26630:
		case 26640:
		case 26650:
			interruptEvent = 26500;
			break;
		default:
			break;
		}
		return interruptEvent;
	}

	public JaldeniaTestBrowsePrivate getBrowse() {
		return browse;
	}

	public JaldeniaTestConfigPrivate getConfig() {
		return config;
	}

	public long getGlobalBytesTransferred() {
		return globalBytesTransferred;
	}

	public int getGlobalStatus() {
		return globalStatus;
	}

	public int getInterruptEvent() {
		return interruptEvent;
	}

	public int getInterruptStep() {
		return interruptStep;
	}

	public JaldeniaTestIspApiPrivate getIspApi() {
		return ispApi;
	}

	public JaldeniaTestSpeedPrivate getSpeed() {
		return speed;
	}

	public int getStep() {
		return step;
	}

	public JaldeniaTestStreamPrivate getStream() {
		return stream;
	}

	public long getTimeBeforeNextTest() {
		return timeBeforeNextTest;
	}

	public boolean isInterrupted() {
		return interrupted;
	}

	public boolean isRunning() {
		return running;
	}

	public void setBrowse(JaldeniaTestBrowsePrivate browse) {
		this.browse = browse;
	}

	public void setConfig(JaldeniaTestConfigPrivate config) {
		this.config = config;
	}

	public void setGlobalBytesTransferred(long bytes) {
		this.globalBytesTransferred = bytes;
	}

	public void setGlobalStatus(int status) {
		this.globalStatus = status;
	}

	public void setInterruptEvent(int event) {
		this.interruptEvent = event;
	}

	public void setInterruptStep(int step) {
		this.interruptStep = step;
	}

	public void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}

	public void setIspApi(JaldeniaTestIspApiPrivate ispApi) {
		this.ispApi = ispApi;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setSpeed(JaldeniaTestSpeedPrivate speed) {
		this.speed = speed;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setStream(JaldeniaTestStreamPrivate stream) {
		this.stream = stream;
	}

	public void setTimeBeforeNextTest(long timeBeforeNextTest) {
		this.timeBeforeNextTest = timeBeforeNextTest;
	}

	/**
	 * Locks this instance while the nested toPublic calls lock their own objects. The setters take
	 * neither lock.
	 */
	public synchronized JaldeniaTest toPublic() {
		JaldeniaTest ntp = new JaldeniaTest();

		ntp.setStep(this.getStep());
		ntp.setTimeBeforeNextTest(this.getTimeBeforeNextTest());
		ntp.setRunning(this.isRunning());
		ntp.setInterrupted(this.isInterrupted());
		// Only the public copy is filtered; the private field keeps the detailed code, so package
		// code can still read it through getInterruptEvent.
		ntp.setInterruptEvent(this.filterInterruptEvent(this.getInterruptEvent()));
		ntp.setInterruptStep(this.getInterruptStep());
		ntp.setGlobalStatus(this.getGlobalStatus());
		ntp.setGlobalBytesTransferred(this.getGlobalBytesTransferred());
		// There are no null checks here: a nested part set to null by a setter or by a JSON null
		// makes toPublic throw NullPointerException.
		ntp.setSpeed(this.getSpeed().toPublic());
		ntp.setBrowse(this.getBrowse().toPublic());
		ntp.setStream(this.getStream().toPublic());
		ntp.setConfig(this.getConfig().toPublic());
		ntp.setIspApi(this.getIspApi().toPublic());

		return ntp;
	}
}
