package com.elnodor.bean;

/** One request parameter: a key and its value (a String, or a List<String> for array requests). */
public class KeyAndVaule {
	private String key;
	private Object vaule;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getVaule() {
		return vaule;
	}

	public void setVaule(Object vaule) {
		this.vaule = vaule;
	}
}
