/*
 * Holds a test configuration in a Gson-mapped form, with most settings stored as a value paired
 * with an Auto flag, and with speed, browse and stream sections held as their own Private objects.
 * The two copy constructors fill it from a public JaldeniaTestConfig or from another instance.
 * Each copies the interrupt-event list into a new ArrayList and builds new section objects, so the
 * copy shares neither with its source. The setters here assign only the field they name and never
 * touch a paired Auto flag. toPublic runs the reverse path, producing a JaldeniaTestConfig with a
 * copied list and with each section converted by its own toPublic.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class JaldeniaTestConfigPrivate
{
	// Private fields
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
	private JaldeniaTestConfigSpeedPrivate speed = new JaldeniaTestConfigSpeedPrivate();

	@SerializedName("browse")
	private JaldeniaTestConfigBrowsePrivate browse = new JaldeniaTestConfigBrowsePrivate();

	@SerializedName("stream")
	private JaldeniaTestConfigStreamPrivate stream = new JaldeniaTestConfigStreamPrivate();

	@SerializedName("idleTimeBeforeNextTestAuto")
	private boolean idleTimeBeforeNextTestAuto = true;

	@SerializedName("idleTimeBeforeNextTest")
	private long idleTimeBeforeNextTest = 0;

	@SerializedName("minTimeBetweenTestsStarts")
	private long minTimeBetweenTestsStarts = 0;

	@SerializedName("minTimeBetweenTestsStartsAuto")
	private boolean minTimeBetweenTestsStartsAuto = true;

	/**
	 * These four environment metadata flags are boxed Booleans, unlike the other flags, so each
	 * can hold null through its setter; the getters and copies pass that null along unchanged.
	 */
	@SerializedName("environmentMetadataStartAuto")
	private Boolean environmentMetadataStartAuto = true;

	@SerializedName("environmentMetadataEndAuto")
	private Boolean environmentMetadataEndAuto = true;

	@SerializedName("environmentMetadataStart")
	private Boolean environmentMetadataStart = false;

	@SerializedName("environmentMetadataEnd")
	private Boolean environmentMetadataEnd = false;

	/**
	 * Has no initializer, so it is null until it is set or copied; the constructors and toPublic
	 * pass it along as is, null included.
	 */
	@SerializedName("metadata")
	private String metadata;

	// Getters & setters
	public boolean isCustomInterruptEventsAuto()
	{
		return customInterruptEventsAuto;
	}

	/**
	 * This overload, named with an is prefix, is the setter for customInterruptEventsAuto and
	 * differs from the getter above only by its parameter; the one for idleTimeBeforeNextTestAuto
	 * below follows the same pattern.
	 */
	public void isCustomInterruptEventsAuto(boolean customInterruptEventsAuto)
	{
		this.customInterruptEventsAuto = customInterruptEventsAuto;
	}

	public boolean isIdleTimeBeforeNextTestAuto()
	{
		return idleTimeBeforeNextTestAuto;
	}

	public void isIdleTimeBeforeNextTestAuto(boolean idleTimeBeforeNextTestAuto)
	{
		this.idleTimeBeforeNextTestAuto = idleTimeBeforeNextTestAuto;
	}

	// Constructors
	public JaldeniaTestConfigPrivate() {}

	/**
	 * Copies every field from a public config. The list is copied and each section is rebuilt
	 * through its Private constructor, so this object holds its own list and section objects
	 * rather than references to c's.
	 */
	public JaldeniaTestConfigPrivate(JaldeniaTestConfig c)
	{
		typeAuto = c.isTypeAuto();
		type = c.getType();
		minTimeBetweenTestsStartsAuto = c.isMinTimeBetweenTestsStartsAuto();
		minTimeBetweenTestsStarts = c.getMinTimeBetweenTestsStarts();
		idleTimeBeforeNextTestAuto = c.isIdleTimeBeforeNextTestAuto();
		idleTimeBeforeNextTest = c.getIdleTimeBeforeNextTest();
		metadata = c.getMetadata();
		environmentMetadataStartAuto = c.isEnvironmentMetadataStartAuto();
		environmentMetadataStart = c.isEnvironmentMetadataStart();
		environmentMetadataEndAuto = c.isEnvironmentMetadataEndAuto();
		environmentMetadataEnd = c.isEnvironmentMetadataEnd();
		repeatAuto = c.isRepeatAuto();
		repeat = c.getRepeat();
		customInterruptEventsAuto = c.isCustomInterruptEventsAuto();
		// Throws NullPointerException if c returns a null list, since new ArrayList rejects null.
		customInterruptEvents = new ArrayList<>(c.getCustomInterruptEvents());
		speed = new JaldeniaTestConfigSpeedPrivate(c.getSpeed());
		browse = new JaldeniaTestConfigBrowsePrivate(c.getBrowse());
		stream = new JaldeniaTestConfigStreamPrivate(c.getStream());
	}

	/**
	 * Same field-by-field copy as the constructor above, but taken from another Private instance.
	 * A plain reference copy would not do, because the getters below hand out the live list and
	 * section objects and two configs would then change each other.
	 */
	public JaldeniaTestConfigPrivate(JaldeniaTestConfigPrivate c)
	{
		typeAuto = c.isTypeAuto();
		type = c.getType();
		minTimeBetweenTestsStartsAuto = c.isMinTimeBetweenTestsStartsAuto();
		minTimeBetweenTestsStarts = c.getMinTimeBetweenTestsStarts();
		idleTimeBeforeNextTestAuto = c.isIdleTimeBeforeNextTestAuto();
		idleTimeBeforeNextTest = c.getIdleTimeBeforeNextTest();
		metadata = c.getMetadata();
		environmentMetadataStartAuto = c.isEnvironmentMetadataStartAuto();
		environmentMetadataStart = c.isEnvironmentMetadataStart();
		environmentMetadataEndAuto = c.isEnvironmentMetadataEndAuto();
		environmentMetadataEnd = c.isEnvironmentMetadataEnd();
		repeatAuto = c.isRepeatAuto();
		repeat = c.getRepeat();
		customInterruptEventsAuto = c.isCustomInterruptEventsAuto();
		customInterruptEvents = new ArrayList<>(c.getCustomInterruptEvents());
		speed = new JaldeniaTestConfigSpeedPrivate(c.getSpeed());
		browse = new JaldeniaTestConfigBrowsePrivate(c.getBrowse());
		stream = new JaldeniaTestConfigStreamPrivate(c.getStream());
	}

	/**
	 * Returns the held object itself, not a copy, so changes made through it alter this config.
	 */
	public JaldeniaTestConfigBrowsePrivate getBrowse()
	{
		return browse;
	}

	/**
	 * Returns the live list: adding to it changes this config and what a later toPublic or copy
	 * constructor copies.
	 */
	public List<Integer> getCustomInterruptEvents()
	{
		return customInterruptEvents;
	}

	public long getIdleTimeBeforeNextTest()
	{
		return idleTimeBeforeNextTest;
	}

	public String getMetadata()
	{
		return metadata;
	}

	public long getMinTimeBetweenTestsStarts()
	{
		return minTimeBetweenTestsStarts;
	}

	public int getRepeat()
	{
		return repeat;
	}

	public JaldeniaTestConfigSpeedPrivate getSpeed()
	{
		return speed;
	}

	public JaldeniaTestConfigStreamPrivate getStream()
	{
		return stream;
	}

	public int getType()
	{
		return type;
	}

	public Boolean isEnvironmentMetadataEnd()
	{
		return environmentMetadataEnd;
	}

	public Boolean isEnvironmentMetadataEndAuto()
	{
		return environmentMetadataEndAuto;
	}

	public Boolean isEnvironmentMetadataStart()
	{
		return environmentMetadataStart;
	}

	public Boolean isEnvironmentMetadataStartAuto()
	{
		return environmentMetadataStartAuto;
	}

	public boolean isMinTimeBetweenTestsStartsAuto()
	{
		return minTimeBetweenTestsStartsAuto;
	}

	public boolean isRepeatAuto()
	{
		return repeatAuto;
	}

	public boolean isTypeAuto()
	{
		return typeAuto;
	}

	/**
	 * Stores the reference as given. A null here makes toPublic throw NullPointerException at
	 * getBrowse().toPublic(), and the same holds for setSpeed and setStream.
	 */
	public void setBrowse(JaldeniaTestConfigBrowsePrivate browse)
	{
		this.browse = browse;
	}

	public void setCustomInterruptEvents(List<Integer> customInterruptEvents)
	{
		// Replaces null with a new empty list, so a cleared value still copies without error in
		// the constructors and in toPublic.
		this.customInterruptEvents = customInterruptEvents != null ? customInterruptEvents : new ArrayList<>();
	}

	public void setEnvironmentMetadataEnd(Boolean environmentMetadataEnd)
	{
		this.environmentMetadataEnd = environmentMetadataEnd;
	}

	public void setEnvironmentMetadataEndAuto(Boolean environmentMetadataEndAuto)
	{
		this.environmentMetadataEndAuto = environmentMetadataEndAuto;
	}

	public void setEnvironmentMetadataStart(Boolean environmentMetadataStart)
	{
		this.environmentMetadataStart = environmentMetadataStart;
	}

	public void setEnvironmentMetadataStartAuto(Boolean environmentMetadataStartAuto)
	{
		this.environmentMetadataStartAuto = environmentMetadataStartAuto;
	}

	public void setIdleTimeBeforeNextTest(long idleTimeBeforeNextTest)
	{
		this.idleTimeBeforeNextTest = idleTimeBeforeNextTest;
	}

	public void setMetadata(String metadata)
	{
		this.metadata = metadata;
	}

	public void setMinTimeBetweenTestsStarts(long minTimeBetweenTestsStarts)
	{
		this.minTimeBetweenTestsStarts = minTimeBetweenTestsStarts;
	}

	public void setMinTimeBetweenTestsStartsAuto(boolean minTimeBetweenTestsStartsAuto)
	{
		this.minTimeBetweenTestsStartsAuto = minTimeBetweenTestsStartsAuto;
	}

	public void setRepeat(int repeat)
	{
		this.repeat = repeat;
	}

	public void setRepeatAuto(boolean repeatAuto)
	{
		this.repeatAuto = repeatAuto;
	}

	public void setSpeed(JaldeniaTestConfigSpeedPrivate speed)
	{
		this.speed = speed;
	}

	public void setStream(JaldeniaTestConfigStreamPrivate stream)
	{
		this.stream = stream;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setTypeAuto(boolean typeAuto)
	{
		this.typeAuto = typeAuto;
	}

	// Internal
	public synchronized JaldeniaTestConfig toPublic()
	{
		// The synchronized modifier holds this object's monitor for the whole copy. The getters
		// and setters do not take that monitor, so the lock keeps out only other synchronized code
		// on this object.
		JaldeniaTestConfig result = new JaldeniaTestConfig();
		result.setTypeAuto(isTypeAuto());
		result.setType(getType());
		result.setMinTimeBetweenTestsStartsAuto(isMinTimeBetweenTestsStartsAuto());
		result.setMinTimeBetweenTestsStarts(getMinTimeBetweenTestsStarts());
		result.setIdleTimeBeforeNextTestAuto(isIdleTimeBeforeNextTestAuto());
		result.setIdleTimeBeforeNextTest(getIdleTimeBeforeNextTest());
		result.setMetadata(getMetadata());
		result.setEnvironmentMetadataStartAuto(isEnvironmentMetadataStartAuto());
		result.setEnvironmentMetadataStart(isEnvironmentMetadataStart());
		result.setEnvironmentMetadataEndAuto(isEnvironmentMetadataEndAuto());
		result.setEnvironmentMetadataEnd(isEnvironmentMetadataEnd());
		result.setRepeatAuto(isRepeatAuto());
		result.setRepeat(getRepeat());
		result.setCustomInterruptEventsAuto(isCustomInterruptEventsAuto());
		// Copied so that the returned config does not share its list with this one.
		result.setCustomInterruptEvents(new ArrayList<>(getCustomInterruptEvents()));
		// Each section is converted by its own toPublic into the public section type the result
		// expects.
		result.setSpeed(getSpeed().toPublic());
		result.setBrowse(getBrowse().toPublic());
		result.setStream(getStream().toPublic());

		return result;
	}
}
