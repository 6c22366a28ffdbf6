/*
 * Mutable static settings: the debug switch and tag prefix MLog reads, plus database key names.
 */
package pw.mj.devkit.constant;

public class Const {

	public static boolean DEBUG = true;

	public static String TAG_PREFIX = "MJ->";

	// 数据库
	public static String DB_VERSION = "version"; // 数据库版本号
	public static String DB_AUTHORITY = "authority"; // 数据库邦定的Authority
	public static String DB_NAME = "name"; // 数据库名称

}
