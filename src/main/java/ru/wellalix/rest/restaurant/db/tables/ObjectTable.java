/*
 * Names the Object table's columns and supplies its create, drop and insert SQL, plus a
 * column-qualifying helper.
 */
package ru.wellalix.rest.restaurant.db.tables;

public class ObjectTable {
	public static final String ACTIVE = "active";
	public static final String IDENTIFICATOR = "idendtificator";
	public static final String NAME = "name";
	public static final String SEATS = "seats";
	public static final String NUM = "num";
	public static final String AREA_ID = "areaID";
	public static final String AREA_NAME = "areaName";

	public static final String TABLE_NAME = "Object";
	/**
	 * Binds active, areaID, areaName, name and seats in that order; idendtificator and num are not
	 * set by this statement.
	 */
	public static final String INSERT = "insert into " + TABLE_NAME + " ("
			+ ACTIVE + "," + AREA_ID + "," + AREA_NAME + "," + NAME + "," + SEATS + ")" 
			+ " values(?,?,?,?,?)";

	public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ "(" + IDENTIFICATOR + " TEXT PRIMARY KEY," + ACTIVE + " BOOLEAN,"
			+ AREA_ID + " TEXT," + AREA_NAME + " TEXT," + NAME + " TEXT,"
			+ NUM + " INTEGER," + SEATS + " INTEGER" + ")";

	public static final String DROP_TABLE = "DROP TABLE IF EXISTS "
			+ TABLE_NAME;

	/**
	 * For example "name" becomes "Object.name".
	 */
	public static String getFullColumnName(String column_name) {
		return TABLE_NAME + "." + column_name;
	}
}
