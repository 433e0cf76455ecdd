/*
 * Holds only static values shared across the app: string keys, SQL fragments, intent action names,
 * preference names, numeric codes and on/off switches. Nothing here is computed or refers to
 * another class, so other code reads these by name. The SQL fragments are appended to a column
 * name, as in "download" + SQL_GT_1 giving "download>1".
 */
package cn.seldenex.hmanga;

/**
 * Application-wide constants for configuration, identifiers, URLs, and
 * preferences.
 */
public final class AppConstants {

	public static final String IAMZEN_ID_PREFIX = "iamzen";

	public static final String AD_AMZ_RK = "amzrk";
	public static final String AD_MM_RK = "mmrk";
	public static final String AD_MP_RK = "mprk";
	public static final String AD_AMZ_RR = "amzrr";
	public static final String AD_MM_RR = "mmrr";
	public static final String AD_MP_RR = "mprr";
	public static final String AD_AMZ_DT = "amzdt";
	public static final String AD_MM_DT = "mmdt";
	public static final String AD_MP_DT = "mpdt";
	public static final String AD_AMZ_AID = "amzaid";
	public static final String AD_MM_AID = "mmaid";
	public static final String AD_MPB_AID = "mpbaid";
	public static final String AD_MPL_AID = "mplaid";

	public static final int STATUS_CODE_0 = 0;
	public static final int STATUS_CODE_2 = 2;
	public static final int STATUS_CODE_1 = 1;

	public static final int LIMIT_NINE = 9;

	/**
	 * Three separately named constants share the value 55, so changing one leaves the other two as
	 * they are.
	 */
	public static final int LIMIT_55_PRIMARY = 55;

	public static final int LIMIT_55_SECONDARY = 55;

	public static final int LIMIT_55_TERTIARY = 55;

	public static final int TIMEOUT_SECONDS_30 = 30;

	// === SQL filter fragments ===

	public static final String SQL_EQ_2 = "=2";

	public static final String SQL_EQ_3 = "=3";

	public static final String SQL_EQ_4 = "=4";

	public static final String SQL_EQ_5 = "=5";

	public static final int PAGE_TYPE_0 = 0;

	public static final int PAGE_TYPE_1 = 1;

	public static final int PAGE_TYPE_2 = 2;

	public static final int PAGE_TYPE_3 = 3;

	public static final int PAGE_TYPE_4 = 4;

	public static final int PAGE_TYPE_5 = 5;

	// === URL prefixes and schemes ===

	public static final String HTTP_PREFIX = "http://";

	public static final String HTTPS_PREFIX = "https://";

	public static final String HTTP_SCHEME = "http";
	public static final String HTTPS_SCHEME = "https";

	// === Keys ===

	public static final String FEED_ID_KEY = "feedid";
	public static final String TITLE_KEY = "title";
	public static final String PAUSE_KEY = "pause";

	public static final String SEARCH_KEY = "search";
	public static final String PATH_KEY = "path";

	public static final int DELAY_120 = 120;

	public static final int DELAY_420 = 420;

	public static final int DELAY_60 = 60;

	public static final int DELAY_180 = 180;

	public static final int DELAY_1200 = 1200;

	public static final String SECRET_HEX_A = "4bc94788dbbba938003fc619bd813fbb";
	public static final String SECRET_HEX_B = "YOUR_AD_UNIT_ID_1";
	public static final String SECRET_HEX_C = "YOUR_AD_UNIT_ID_2";

	public static final String APP_CODE = "YOUR_APP_ID";

	/**
	 * The spaces on both sides let this join two clauses by plain concatenation, as in a + SQL_AND
	 * + b.
	 */
	public static final String SQL_AND = " AND ";

	public static final String SQL_EQ_PARAM = "=?";

	public static final String SQL_GT_0 = ">0";

	/**
	 * The leading space lets this follow a column name directly, as in "readdate" + SQL_IS_NULL
	 * giving "readdate IS NULL"; SQL_DESC works the same way after an ORDER BY column.
	 */
	public static final String SQL_IS_NULL = " IS NULL";

	public static final String SQL_DESC = " DESC";

	/**
	 * A complete clause rather than a fragment, so it needs no column name in front.
	 */
	public static final String SQL_READ_DATE_POSITIVE = "readdate>0";

	/**
	 * Text forms of the numbers 0 to 5, usable as selection arguments with SQL_EQ_PARAM or for
	 * comparing against string values read from a cursor.
	 */
	public static final String ROW_STATUS_0 = "0";

	public static final String ROW_STATUS_1 = "1";

	public static final String ROW_STATUS_2 = "2";

	public static final String ROW_STATUS_3 = "3";

	public static final String ROW_STATUS_4 = "4";

	public static final String ROW_STATUS_5 = "5";

	public static final String SQL_EQ_0 = "=0";
	public static final String SQL_EQ_1 = "=1";
	public static final String SQL_GT_1 = ">1";

	public static final int INTERVAL_60 = 60;

	// === Broadcast actions ===

	public static final String ACTION_REFRESH = "cn.seldenex.hmanga.REFRESH";

	public static final String ACTION_SEARCH = "cn.seldenex.hmanga.SEARCH";

	public static final String ACTION_CONTROL = "cn.seldenex.hmanga.CONTROL";

	public static final String ACTION_UPDATE = "cn.seldenex.hmanga.UPDATE";

	public static final String SUFFIX_HMANGA = ".hmanga";

	public static final String EMPTY = "";

	// === Preference keys ===
	public static final String PREF_FIRST_BOOT = "fboot";
	public static final String PREF_FIRST_BACK = "fback";

	/**
	 * A value saved under one of these keys is found only under the same string, so renaming a key
	 * leaves earlier saved values unread.
	 */
	public static final String PREF_BADGE_NUM = "bnum";
	public static final String PREF_UPDATE_STATUS = "ustatus";
	public static final String PREF_UPDATE_VERSION = "uversion";
	public static final String PREF_UPDATE_URL = "uurl";

	public static final int DEFAULT_INT = 0;
	public static final String EMPTY_TEXT = "";

	public static final String PREF_ADS_STATUS = "ads_status";
	// === Ad source labels ===
	public static final String AD_AMZ = "amz";
	public static final String AD_MM = "mm";
	public static final String AD_MP = "mp";
	public static final String AD_MPB = "mpb";
	public static final String AD_MPL = "mpl";
	public static final String AD_IAMZ = "iamz";
	public static final String AD_AMZ_EN = "amzen";
	public static final String AD_MM_EN = "mmen";
	public static final String AD_MP_EN = "mpen";

	/**
	 * These are Boolean objects, not boolean primitives, so they are not compile-time constants.
	 * Other classes read their values at run time instead of having them inlined, and each value
	 * is unboxed wherever it is used as a condition.
	 */
	public static final Boolean TEST_MODE = false;

	public static final Boolean AMAZON_ENABLED = true;
	public static final Boolean MM_ENABLED = true;
	public static final Boolean MOPUB_ENABLED = true;
	public static final Boolean INTERSTITIAL_AMAZON_ENABLED = false;

	/**
	 * Protected in a final class, which cannot be subclassed, so these are reachable only from
	 * this package.
	 */
	protected static final String TRUE_TEXT = "true";

	protected static final String FALSE_TEXT = "false";
}
