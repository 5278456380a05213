/*
 * A plain mutable holder for five independent strings. Each field starts null and is stored
 * exactly as passed to its setter, with no checks. No equals or hashCode is defined, so two
 * instances are equal only if they are the same object.
 */
package com.valrevik.base.bean;

/**
 * 有5个字段的一个字符串包装类
 */
public class FiveStringHolder {
	private String fieldA;
	private String fieldB;
	private String fieldC;
	private String fieldD;
	private String fieldE;

	public String getFieldE() {
		return fieldE;
	}

	public void setFieldE(String fieldE) {
		this.fieldE = fieldE;
	}

	public String getFieldA() {
		return fieldA;
	}

	public void setFieldA(String fieldA) {
		this.fieldA = fieldA;
	}

	public String getFieldB() {
		return fieldB;
	}

	public void setFieldB(String fieldB) {
		this.fieldB = fieldB;
	}

	public String getFieldC() {
		return fieldC;
	}

	public void setFieldC(String fieldC) {
		this.fieldC = fieldC;
	}

	public String getFieldD() {
		return fieldD;
	}

	public void setFieldD(String fieldD) {
		this.fieldD = fieldD;
	}

}
