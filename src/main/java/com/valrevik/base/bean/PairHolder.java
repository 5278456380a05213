/*
 * A mutable pair of strings. Both fields start null, and the setters store values unchecked.
 */
package com.valrevik.base.bean;

public class PairHolder {
	private String first;
	private String second;

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

}
