package com.elnodor.bean;

/** One request parameter: a key and its value (a String, or a List<String> for array requests). */
public class KeyAndVaule {
	private String key;
	private Object value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
