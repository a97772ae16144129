package com.elnodor.bean;

/** Push states: the "result" code the push service answers, and the text shown for it. */
public enum StateList {
	IPCAM_DEAL("1", "设备处理中"),
	LIVEING("2", "直播中"),
	NO_NET("3", "设备无网络"),
	STOPPED("4", "直播已停止"),
	WAITING("5", "等待推流");

	private final String state;
	private final String value;

	StateList(String state, String value) {
		this.state = state;
		this.value = value;
	}

	public String getState() {
		return state;
	}

	public String getValue() {
		return value;
	}
}
