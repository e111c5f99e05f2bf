/*
 * Key-value holder with two spare string fields; the one-argument constructor takes its value from
 * the constant paired with a known key.
 */
package com.ixdarix.whenchat.entity;

/** 其它键值信息 */
public class ExtraInfo {

	public static final String OFFICIAL_ID = "OfficialID";
	public static final String OFFICIAL_ID_VALUE = "";
	public static final String CALL_ID = "CallID";
	public static final String CALL_ID_VALUE = "";
	/** 动态最后访问时间 */
	public static final String DYNAMIC_LAST_VISIT_TIME = "DynamicLastVisitTime";
	public static final String DYNAMIC_LAST_VISIT_TIME_VALUE = "";


	public String key = "";
	public String value = "";
	public String extra1 = "";
	public String extra2 = "";

	public ExtraInfo() {
	}

	/**
	 * Key must not be null, because the third check calls equals on it; an unknown key leaves
	 * value unchanged.
	 */
	public ExtraInfo(String key) {
		this.key = key;
		if (OFFICIAL_ID.equals(key)) {
			this.value = OFFICIAL_ID_VALUE;
		} else if (CALL_ID.equals(key)) {
			this.value = CALL_ID_VALUE;
		} else if (key.equals(DYNAMIC_LAST_VISIT_TIME)) {
			this.value = DYNAMIC_LAST_VISIT_TIME_VALUE;
		}
	}

	public ExtraInfo(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * All four fields are stored as given, nulls included.
	 */
	public ExtraInfo(String key, String value, String extra1, String extra2) {
		this.key = key;
		this.value = value;
		this.extra1 = extra1;
		this.extra2 = extra2;
	}
}
