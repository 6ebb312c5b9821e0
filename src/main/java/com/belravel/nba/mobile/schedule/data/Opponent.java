/*
 * Holds one opposing team read from the attributes of a single XML node, so a schedule game can
 * show its names, tricode, id, logo and record; being Serializable, it can travel with its game.
 */
package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Opponent implements Serializable {

	private static final long serialVersionUID = -7401814670851585833L;
	
	public String full_name;
	public String name;
	public String tricode;
	public String id;
	public String logoId;
	public String record;
	public String logo_url;

	/**
	 * Each field copies one attribute, and the names must match in case, for example "TriCode"
	 * fills tricode.
	 */
	public Opponent(Node node) {
		this.full_name = node.getAttributeWithName("FullName");
		this.name = node.getAttributeWithName("Name");
		this.tricode = node.getAttributeWithName("TriCode");
		this.id = node.getAttributeWithName("Id");
		this.logoId = node.getAttributeWithName("LogoId");
		this.record = node.getAttributeWithName("Record");
		this.logo_url = node.getAttributeWithName("LogoUrl");
	}

}
