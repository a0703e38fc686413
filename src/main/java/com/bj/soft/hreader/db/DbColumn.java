package com.bj.soft.hreader.db;

/**
 * A column of a table: its name and its SQL type with constraints.
 */
public class DbColumn {
	public String name;
	/**
	 * type holds the constraints too, e.g. text primary key.
	 */
	public String type;

	public DbColumn(String name, String type) {
		this.name = name;
		this.type = type;
	}
}
