/*
 * Holds one school's ids, names, logo and colleges. setAddresses stores the caller's list itself
 * instead of copying it.
 */
package cn.veltalia.guqu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校
 */
public class School {
	public String schoolId = "";
	public String shortName = "";
	public String name = "";
	public String logo = "";
	public String realName = "";
	private List<Address> addresses = new ArrayList<Address>();

	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}
}
