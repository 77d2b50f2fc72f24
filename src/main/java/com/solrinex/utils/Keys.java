/*
 * Preference key strings used with SharedPreferenceUtils, for example APP_VERSION_CODE, which
 * CustomDialog reads. The string values, not the field names, are what get stored, so changing a
 * value leaves data saved under the old key unread.
 */
package com.solrinex.utils;

public interface Keys {
    String APP_SSAID = "appAndoridId";
    String APP_FIRE_BASE_TOKEN = "appFireBaseToken";
    String APP_VERSION_CODE = "appVersionCode";
    String APP_VERSION_NAME = "appVersionName";
    String APP_NOTIFICATION = "appNotification";

    String POS_NOTIFICATION = "posNotification";
    String POS_YEAR = "posYear";
    String POS_MONTH = "posMonth";
    String POS_DAY = "posDay";
    String POS_HOUR = "posHour";
    String POS_SOLUNAR = "posSolunar";
    String POS_MARRY = "posMarry";
    String POS_GENDER = "posGender";

    /**
     * The user keys are short generic words such as "name" and "date", so any new key in the same
     * default preference file must not reuse them.
     */
    String USER_NAME = "name";
    String USER_DATE = "date";
    String USER_YEAR = "year";
    String USER_MONTH = "month";
    String USER_DAY = "day";
    String USER_HOUR = "keyHour";
    String USER_VALUE_HOUR = "valueHour";
    String USER_HOUR_T = "keyHour_t";
    String USER_VALUE_HOUR_T = "valueHour_t";
    String USER_SOLUNAR = "solunar";
    String USER_MARRY = "marry";
    String USER_GENDER = "gender";
    String USER_NOTIFICATION = "notification";

    String ADD_CHECK = "addCheck";
}
