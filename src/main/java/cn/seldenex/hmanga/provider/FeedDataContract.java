/*
 * Holds the provider authority and URI scheme shared by every column class, plus SQL type names
 * that protected access keeps within this package and its subclasses.
 */
package cn.seldenex.hmanga.provider;

public class FeedDataContract {
    public static final String CONTENT_PREFIX = "content://";
    public static final String AUTHORITY = "cn.seldenex.hmanga.provider.FeedData";

    protected static final String TYPE_TEXT = "TEXT";
    protected static final String TYPE_DATETIME = "DATETIME";
    protected static final String TYPE_INT = "INT";
    protected static final String TYPE_INT_BOOLEAN = "INTEGER(1)";
    private static final String PRIMARY_KEY_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
}
