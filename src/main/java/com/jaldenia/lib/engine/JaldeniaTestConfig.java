package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 
 * The configuration of a Jaldenia Test.
 *
 */
public class JaldeniaTestConfig {

	/**
	 * Each option pairs a value with an Auto flag. Value setters such as setRepeat turn the flag
	 * off, and flag setters leave the value untouched. Gson builds instances through the no-arg
	 * constructor, so keys missing from the JSON keep the defaults below.
	 */
	@SerializedName("typeAuto")
	private boolean typeAuto = true;

	@SerializedName("type")
	private int type = 7;

	@SerializedName("repeatAuto")
	private boolean repeatAuto = true;

	@SerializedName("repeat")
	private int repeat = 0;

	@SerializedName("customInterruptEventsAuto")
	private boolean customInterruptEventsAuto = true;

	@SerializedName("customInterruptEvents")
	private List<Integer> customInterruptEvents = new ArrayList<>();

	@SerializedName("speed")
	private JaldeniaTestConfigSpeed speed = new JaldeniaTestConfigSpeed();

	@SerializedName("browse")
	private JaldeniaTestConfigBrowse browse = new JaldeniaTestConfigBrowse();

	@SerializedName("stream")
	private JaldeniaTestConfigStream stream = new JaldeniaTestConfigStream();

	@SerializedName("idleTimeBeforeNextTestAuto")
	private boolean idleTimeBeforeNextTestAuto = true;

	@SerializedName("idleTimeBeforeNextTest")
	private long idleTimeBeforeNextTest = 1000;

	@SerializedName("minTimeBetweenTestsStarts")
	private long minTimeBetweenTestsStarts = 0;

	@SerializedName("minTimeBetweenTestsStartsAuto")
	private boolean minTimeBetweenTestsStartsAuto = true;

	@SerializedName("metadata")
	private String metadata = null;

	/**
	 * These are boxed Booleans, unlike the other flags. The setters accept null and the getters
	 * then return null, so unboxing the result can throw NullPointerException.
	 */
	@SerializedName("environmentMetadataStartAuto")
	private Boolean environmentMetadataStartAuto = true;

	@SerializedName("environmentMetadataEndAuto")
	private Boolean environmentMetadataEndAuto = true;

	@SerializedName("environmentMetadataStart")
	private Boolean environmentMetadataStart = false;

	@SerializedName("environmentMetadataEnd")
	private Boolean environmentMetadataEnd = false;

	/** Constructs the Config with default parameters */
	public JaldeniaTestConfig() {
	}

	/** Copy constructor, used to copy a Config instance */
	public JaldeniaTestConfig(JaldeniaTestConfig config) {
		// Fields are assigned directly rather than through the setters, so the auto flags keep the
		// source's values instead of being cleared. Metadata is an immutable String, so sharing it
		// does not tie the copy to the source.
		typeAuto = config.isTypeAuto();
		type = config.getType();
		repeatAuto = config.isRepeatAuto();
		repeat = config.getRepeat();
		minTimeBetweenTestsStartsAuto = config.isMinTimeBetweenTestsStartsAuto();
		minTimeBetweenTestsStarts = config.getMinTimeBetweenTestsStarts();
		idleTimeBeforeNextTestAuto = config.isIdleTimeBeforeNextTestAuto();
		idleTimeBeforeNextTest = config.getIdleTimeBeforeNextTest();
		metadata = config.getMetadata();
		environmentMetadataStartAuto = config.isEnvironmentMetadataStartAuto();
		environmentMetadataStart = config.isEnvironmentMetadataStart();
		environmentMetadataEndAuto = config.isEnvironmentMetadataEndAuto();
		environmentMetadataEnd = config.isEnvironmentMetadataEnd();
		customInterruptEventsAuto = config.isCustomInterruptEventsAuto();
		// A fresh list keeps the copy apart from the source's list. A null source list stays null
		// here rather than becoming empty, unlike setCustomInterruptEvents.
		customInterruptEvents = new ArrayList<>();
		if (config.getCustomInterruptEvents() != null) {
			customInterruptEvents.addAll(config.getCustomInterruptEvents());
		} else {
			customInterruptEvents = null;
		}

		// Each sub-configuration is rebuilt through its own copy constructor, so the copy holds
		// new instances rather than the source's objects.
		speed = new JaldeniaTestConfigSpeed(config.getSpeed());
		browse = new JaldeniaTestConfigBrowse(config.getBrowse());
		stream = new JaldeniaTestConfigStream(config.getStream());
	}

	/**
	 * Returns true if the customInterruptEvents option is set to automatic, false
	 * otherwise.
	 */
	public boolean isCustomInterruptEventsAuto() {
		return customInterruptEventsAuto;
	}

	public boolean isIdleTimeBeforeNextTestAuto() {
		return idleTimeBeforeNextTestAuto;
	}

	/**
	 * Returns the configuration of the Browse test.
	 */
	public JaldeniaTestConfigBrowse getBrowse() {
		return browse;
	}

	/**
	 * Returns the list of {@link JaldeniaTestEvent}s that interrupt the test on user
	 * demand.
	 */
	public List<Integer> getCustomInterruptEvents() {
		// May return null when this config was copied from one whose list was null.
		// setCustomInterruptEvents never stores null.
		return customInterruptEvents;
	}

	public long getIdleTimeBeforeNextTest() {
		return idleTimeBeforeNextTest;
	}

	/**
	 * Returns the free string metadata reported alongside the {@link JaldeniaTest}
	 * data.
	 */
	public String getMetadata() {
		return metadata;
	}

	/**
	 * Returns the minimal delay between the starts of two consecutive tests.
	 */
	public long getMinTimeBetweenTestsStarts() {
		return minTimeBetweenTestsStarts;
	}

	/**
	 * Returns the number of times each {@link JaldeniaTest} should be executed.
	 */
	public int getRepeat() {
		return repeat;
	}

	/**
	 * Returns the configuration of the Speed test.
	 */
	public JaldeniaTestConfigSpeed getSpeed() {
		return speed;
	}

	/**
	 * Returns the configuration of the Stream test.
	 */
	public JaldeniaTestConfigStream getStream() {
		return stream;
	}

	/**
	 * Returns the tests that will be executed.
	 */
	public int getType() {
		return type;
	}

	public Boolean isEnvironmentMetadataEnd() {
		return environmentMetadataEnd;
	}

	public Boolean isEnvironmentMetadataEndAuto() {
		return environmentMetadataEndAuto;
	}

	public Boolean isEnvironmentMetadataStart() {
		return environmentMetadataStart;
	}

	public Boolean isEnvironmentMetadataStartAuto() {
		return environmentMetadataStartAuto;
	}

	/**
	 * Returns true if the minTimeBetweenTestsStarts option is set to automatic,
	 * false otherwise.
	 */
	public boolean isMinTimeBetweenTestsStartsAuto() {
		return minTimeBetweenTestsStartsAuto;
	}

	/**
	 * Returns true if the repeat option is set to automatic, false otherwise.
	 */
	public boolean isRepeatAuto() {
		return repeatAuto;
	}

	/**
	 * Returns true if the type option is set to automatic, false otherwise.
	 */
	public boolean isTypeAuto() {
		return typeAuto;
	}

	/**
	 * Defines if the customInterruptEvents option is set to automatic or not.
	 * <p>
	 * Default is true.
	 * 
	 * @see #setCustomInterruptEvents(List)
	 * @param customInterruptEventsAuto
	 *            true to set the option to automatic, false otherwise.
	 */
	public void isCustomInterruptEventsAuto(boolean customInterruptEventsAuto) {
		// Same effect as setCustomInterruptEventsAuto.
		this.customInterruptEventsAuto = customInterruptEventsAuto;
	}

	/**
	 * Same effect as setIdleTimeBeforeNextTestAuto.
	 */
	public void isIdleTimeBeforeNextTestAuto(boolean idleTimeBeforeNextTestAuto) {
		this.idleTimeBeforeNextTestAuto = idleTimeBeforeNextTestAuto;
	}

	/**
	 * Sets the desired configuration for the Browse test.
	 *
	 * @param browse
	 *            the desired configuration for the Browse test, must not be null.
	 */
	public void setBrowse(JaldeniaTestConfigBrowse browse) {
		// Fails fast with NullPointerException, so a null is never stored through this setter.
		Objects.requireNonNull(browse);
		this.browse = browse;
	}

	/**
	 * Sets the list of {@link JaldeniaTestEvent}s that interrupts the test on user
	 * demand, and turns the customInterruptEvents option off automatic.
	 * <p>
	 * A null list is replaced by an empty list.
	 * 
	 * @see #setCustomInterruptEventsAuto(boolean)
	 * @param customInterruptEvents
	 *            The list of {@link JaldeniaTestEvent}s.
	 */
	public void setCustomInterruptEvents(List<Integer> customInterruptEvents) {
		this.customInterruptEventsAuto = false;
		// The caller's list is kept by reference, not copied, so later edits to it change this
		// config.
		this.customInterruptEvents = (customInterruptEvents != null) ? customInterruptEvents : new ArrayList<>();
	}

	/**
	 * Defines if the customInterruptEvents option is set to automatic or not.
	 * <p>
	 * Default is true.
	 * 
	 * @see #setCustomInterruptEvents(List)
	 * @param customInterruptEventsAuto
	 *            true to set the option to automatic, false otherwise.
	 */
	public void setCustomInterruptEventsAuto(boolean customInterruptEventsAuto) {
		this.customInterruptEventsAuto = customInterruptEventsAuto;
	}

	public void setEnvironmentMetadataEnd(Boolean environmentMetadataEnd) {
		this.environmentMetadataEnd = environmentMetadataEnd;
	}

	public void setEnvironmentMetadataEndAuto(Boolean environmentMetadataEndAuto) {
		this.environmentMetadataEndAuto = environmentMetadataEndAuto;
	}

	public void setEnvironmentMetadataStart(Boolean environmentMetadataStart) {
		this.environmentMetadataStart = environmentMetadataStart;
	}

	public void setEnvironmentMetadataStartAuto(Boolean environmentMetadataStartAuto) {
		this.environmentMetadataStartAuto = environmentMetadataStartAuto;
	}

	public void setIdleTimeBeforeNextTest(long idleTimeBeforeNextTest) {
		// Setting a value turns the auto flag off. A later setIdleTimeBeforeNextTestAuto(true)
		// turns it back on without touching the value.
		this.idleTimeBeforeNextTestAuto = false;
		this.idleTimeBeforeNextTest = idleTimeBeforeNextTest;
	}

	public void setIdleTimeBeforeNextTestAuto(boolean idleTimeBeforeNextTestAuto) {
		this.idleTimeBeforeNextTestAuto = idleTimeBeforeNextTestAuto;
	}

	/**
	 * Sets a free string metadata reported alongside the {@link JaldeniaTest} data.
	 * <p>
	 * The default value is null.
	 * 
	 * @param metadata
	 *            a free form matadata in a String format
	 */
	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	/**
	 * Sets the minimal delay between the starts of two consecutive tests, and
	 * turns the option off automatic.
	 * 
	 * @param minTimeBetweenTestsStarts
	 *            The minimal delay between the starts of two consecutive tests
	 *            (in millis).
	 *            <p>
	 *            The default value is 0.
	 */
	public void setMinTimeBetweenTestsStarts(long minTimeBetweenTestsStarts) {
		this.minTimeBetweenTestsStartsAuto = false;
		this.minTimeBetweenTestsStarts = minTimeBetweenTestsStarts;
	}

	/**
	 * Defines if the minTimeBetweenTestsStarts option is set to automatic or not.
	 * <p>
	 * Default is true.
	 * 
	 * @see #setMinTimeBetweenTestsStarts(long)
	 * @param minTimeBetweenTestsStartsAuto
	 *            true to set the option to automatic, false otherwise.
	 */
	public void setMinTimeBetweenTestsStartsAuto(boolean minTimeBetweenTestsStartsAuto) {
		this.minTimeBetweenTestsStartsAuto = minTimeBetweenTestsStartsAuto;
	}

	/**
	 * Sets the number of times to run each {@link JaldeniaTest}, and turns the
	 * repeat option off automatic.
	 * 
	 * @param repeat
	 *            The number of times each {@link JaldeniaTest} should be executed.
	 */
	public void setRepeat(int repeat) {
		this.repeatAuto = false;
		this.repeat = repeat;
	}

	/**
	 * Defines if the repeat option is set to automatic or not.
	 * <p>
	 * Default is true.
	 * 
	 * @see #setRepeat(int)
	 * @param repeatAuto
	 *            true to set the option to automatic, false otherwise.
	 */
	public void setRepeatAuto(boolean repeatAuto) {
		this.repeatAuto = repeatAuto;
	}

	/**
	 * Sets desired configuration for the Speed test.
	 *
	 * @param speed
	 *            The desired configuration for the Speed test, must not be null.
	 */
	public void setSpeed(JaldeniaTestConfigSpeed speed) {
		Objects.requireNonNull(speed);

		this.speed = speed;
	}

	/**
	 * Sets desired configuration for the Stream test.
	 *
	 * @param stream
	 *            The desired configuration for the Stream test, must not be null.
	 */
	public void setStream(JaldeniaTestConfigStream stream) {
		Objects.requireNonNull(stream);

		this.stream = stream;
	}

	/**
	 * Sets the tests that will be executed.
	 * 
	 * @param type
	 *            The tests to execute.
	 */
	public void setType(int type) {
		this.typeAuto = false;
		this.type = type;
	}

	/**
	 * Defines if the type option is set to automatic or not.
	 * <p>
	 * Default is true.
	 * 
	 * @param typeAuto
	 *            true to set the option to automatic, false otherwise.
	 */
	public void setTypeAuto(boolean typeAuto) {
		this.typeAuto = typeAuto;
	}
}
