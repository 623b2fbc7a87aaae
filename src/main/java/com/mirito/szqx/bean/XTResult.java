/*
 * Generic holder for a response's code, message and typed info payload, with helpers that treat
 * code "1" as success.
 */
package com.mirito.szqx.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class XTResult<T> implements Serializable {
	private static final long serialVersionUID = 6830543411312192840L;
	private String code;
	private String message;
	private T info;
	
	public String getCode() {
		return code;
	}

	public T getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Also true for the literal text "null", so a message carried through as that string counts as
	 * empty.
	 */
	public boolean isResultMsgEmpty(){
		return TextUtils.isEmpty(message) || "null".equals(message);
	}
	
	public boolean isResultOk(){
		return "1".equals(code);
	}
	
	
	public void setCode(String code) {
		this.code = code;
	}

	public void setInfo(T data) {
		this.info = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
