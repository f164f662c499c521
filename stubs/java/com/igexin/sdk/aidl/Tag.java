// Stand-in for Getui's push Tag: one tag name.
package com.igexin.sdk.aidl;

public class Tag {

	private String name;

	// setName
	public void a(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
