/*
 * Shared constants for the app: string values for keys, statuses, payment channels, route paths
 * and type codes, plus a few integers and date patterns. They all sit in one companion object, so
 * callers reach them as AppConstants.NAME without an instance. The only behavior is
 * getSupportedLocales, which hands out one shared list of language codes.
 */
package app.common

/**
 * app常量
 */
class AppConstants {
    /**
     * Every const val here is inlined into calling code when compiled, so a changed value only
     * takes effect in callers that are rebuilt. SUPPORTED_LOCALES is not const and is read at run
     * time instead.
     */
    companion object {
        /**
         * status
         */
        const val STATUS_OK = "OK"

        /**
         * These key strings are case-sensitive and mix camelCase with upper-case forms such as
         * START_TIME. A value stored under one must be read back with the same constant, not a
         * retyped string.
         */
        const val CITY_KEY = "cityKey"
        const val LANGUAGE_TYPE_KEY = "languageType"
        const val TOKEN_KEY = "token"
        const val USERNAME_KEY = "username"
        const val CODE_TIME_KEY = "codeTime"
        const val START_TIME_KEY = "START_TIME"
        const val END_TIME_KEY = "END_TIME"
        const val PHONE_VER_CODE_KEY = "phoneVerCode"
        const val RESERVING_NUMBERS_KEY = "reservingNumbers"
        const val FRAGMENT_TYPE_KEY = "FRAGMENT_TYPE"
        const val NICK_NAME_KEY = "nickName"
        const val BIRTHDAY_KEY = "BIRTHDAY"
        const val EMAIL_KEY = "email"
        const val BATTERY_CODE_KEY = "batteryCode"
        const val MARK_KEY = "mark"
        const val SCAN_TYPE_KEY = "scanType"
        const val OUT_LINE_CODE_MSG_KEY = "outLineCodeMsg"
        const val HARDWARE_PAY_TYPE_KEY = "hardwarePayType"
        const val WEB_URL_TYPE_KEY = "webUrlType"
        const val RECHARGE_INFO_KEY = "rechargeInfo"
        const val VEHICLE_INFO_KEY = "vehicleInfo"
        const val VEHICLE_PAY_INFO_KEY = "vehiclePayInfo"
        const val BATTERY_INFO_KEY = "batteryInfo"
        const val BATTERY_PAY_INFO_KEY = "batteryPayInfo"
        const val WEB_URL_KEY = "webUrl"
        const val CABINET_CODE_KEY = "cabinetCode"
        const val POI_ITEM_KEY = "poiItem"
        const val BUCKET_ENUM_KEY = "bucketEnum"
        const val INDEX_KEY = "index"
        const val PRICE_KEY = "price"
        const val PACKAGE_INFO_KEY = "packageInfo"
        const val PACKAGE_PAY_INFO_KEY = "packagePayInfo"

        /**
         * true or false
         */
        const val TRUE_VALUE = "true"
        /**
         * TRUE_VALUE and FALSE_VALUE are lower case, so they equal what Kotlin's
         * Boolean.toString() returns; for example, true.toString() == TRUE_VALUE holds.
         */
        const val FALSE_VALUE = "false"

        /**
         * NULL_VALUE is upper case, so it does not equal the "null" text Kotlin produces from
         * toString() on a null reference.
         */
        const val NULL_VALUE = "NULL"

        const val YES_VALUE = "yes"
        const val NO_VALUE = "no"

        /**
         * CHOICE_NONE is -1, so an unset choice stays distinct from both real choices, 0 and 1.
         */
        const val CHOICE_NONE = -1
        const val CHOICE_ONE = 1
        const val CHOICE_ZERO = 0

        /**
         * These codes are strings, so leading zeros survive: "000000" keeps six characters, and a
         * text comparison with "0" is false.
         */
        const val ZERO_CODE_000000 = "000000"
        const val AREA_CODE_330100 = "330100"

        const val LEVEL_ONE = 1
        const val LEVEL_ONE_CODE = 1

        const val SINGLE_TYPE = "SINGLE"
        const val DOUBLE_TYPE = "DOUBLE"

        /**
         * "in" is the older ISO code that java.util.Locale reports for Indonesian, so it matches
         * Locale.getLanguage() on Android where "id" would not.
         */
        const val LOCALE_ZH = "zh"
        const val LOCALE_EN = "en"
        const val LOCALE_IN = "in"

        /**
         * 获取支持的语言环境
         */
        private val SUPPORTED_LOCALES = arrayListOf(LOCALE_ZH, LOCALE_EN, LOCALE_IN)
        /**
         * Returns the private list itself, not a copy, so any add or remove by a caller changes
         * what every later call sees; the order is zh, en, in.
         */
        fun getSupportedLocales(): ArrayList<String> {
            return SUPPORTED_LOCALES
        }

        const val BA_CODE = "ba"
        const val BR_CODE = "br"
        const val CA_CODE = "ca"
        const val FRONT_CODE = "front"
        const val BACKGROUND_CODE = "background"
        const val OL_CODE = "ol"
        const val ER_CODE = "er"

        /**
         * 406 and 407 are the HTTP status numbers for Not Acceptable and Proxy Authentication
         * Required.
         */
        const val RESPONSE_CODE_NOT_ACCEPTABLE = 406

        const val RESPONSE_CODE_PROXY_AUTH = 407

        const val RESPONSE_CODE_5301 = 5301
        const val RESPONSE_CODE_5305 = 5305

        /**
         * TIMEOUT_SECONDS is an Int in seconds while RETRY_INTERVAL_MILLIS is a Long in
         * milliseconds, so code that mixes them must convert units: 180 seconds is 180,000 ms.
         */
        const val TIMEOUT_SECONDS = 180
        const val RETRY_INTERVAL_MILLIS = 10L

        const val PAY_DANA = "DANA"
        const val PAY_LINKAJA = "LINKAJA"
        const val PAY_PLATFORM_RETURN = "PLATFORM_RETURN"
        const val PAY_WECHAT = "WECHAT_PAY"
        const val PAY_WALLET = "WALLET_PAY"
        const val PAY_OVO = "OVO"
        const val MONTH_UNIT = "MONTH"
        const val YEAR_UNIT = "YEAR"
        const val DAY_UNIT = "DAY"
        /**
         * Each route is a slash followed by two segments, and the first segment groups them: app,
         * user, message, map, pay, hardware and scan.
         */
        const val ROUTE_MAIN = "/app/main"
        const val ROUTE_LANGUAGE = "/app/language"
        const val ROUTE_PHONE_CODE = "/app/phoneCode"
        const val ROUTE_GUIDE = "/app/guide"
        const val ROUTE_WEB = "/app/web"
        const val ROUTE_SET = "/app/set"
        const val ROUTE_WX_PAY_ENTER = "/app/wxPayEnter"

        const val ROUTE_LOGIN = "/user/login"
        const val ROUTE_REGISTER = "/user/register"
        const val ROUTE_USER = "/user/user"
        const val ROUTE_ORDER = "/user/order"

        const val ROUTE_MESSAGE = "/message/msg"

        const val ROUTE_MAIN_MAP = "/map/mainMap"
        const val ROUTE_FIND_VEHICLE = "/map/findVehicle"
        const val ROUTE_HISTORY_MAP= "/map/historyMap"
        const val ROUTE_B_HISTORY_MAP = "/map/bHistoryMap"

        const val ROUTE_PAY_PACKAGE = "/pay/package"
        const val ROUTE_PAY_WALLET = "/pay/wallet"
        const val ROUTE_SUBMIT_ORDER = "/pay/submitOrder"

        const val ROUTE_HW_VEHICLE = "/hardware/vehicle"
        const val ROUTE_HW_BATTERY = "/hardware/battery"
        const val ROUTE_RS_VEHICLE = "/hardware/rs_vehicle"
        const val ROUTE_RS_BATTERY = "/hardware/rs_battery"
        const val ROUTE_CHANGE_SURE = "/hardware/changeSure"

        const val SWEEP_CODE = "SWEEP_CODE"
        const val ROUTE_SCAN_CAPTURE = "/scan/capture"
        const val ROUTE_SCAN_INPUT = "/scan/input"
        const val PICTURE_FILE_NAME = "picture.jpg"

        const val FACE_FILE_NAME = "face.jpg"

        const val AGENT_ROLE = "AGENT"

        const val FACE_AUTH_TYPE = "FACE_AUTH"

        /**
         * 认证状态
         */
        const val AUTH_ENABLED = "AUTH_ENABLED"
        const val AUTH_DISABLED = "AUTH_DISABLED"
        const val AUTH_PROCESSING = "AUTH_PROCESSING"
        const val AUTH_FAIL = "AUTH_FAIL"

        const val ALREADY_PAYMENT = "ALREADY_PAYMENT"
        const val OVER_TIME_CLOSED = "OVER_TIME_CLOSED"

        const val COUNTRY_CHINA = "\u4e2d\u56fd"

        /**
         * Calling codes keep the leading plus sign: +86 for China and +62 for Indonesia.
         * PHONE_PREFIX_CN and PHONE_PREFIX_CHINA hold equal strings.
         */
        const val PHONE_PREFIX_CN = "+86"
        const val PHONE_PREFIX_CHINA = "+86"
        const val PHONE_PREFIX_INDONESIA = "+62"

        /**
         * 中文、英文、印度尼西亚
         */
        const val LANGUAGE_CHINESE_SIMPLIFIED = "\u7b80\u4f53\u4e2d\u6587"
        /**
         * These are display names for users, unlike the LOCALE_ codes above; the Chinese name is
         * written with Unicode escapes.
         */
        const val LANGUAGE_ENGLISH = "English"
        const val LANGUAGE_INDONESIAN = "Indonesia"

        /**
         * 客户端
         */
        const val CLIENT_APP_ANDROID = "APP_ANDROID"

        const val WEB_USER_TYPE = "WEB_USER"
        const val WEB_DEPOSITS_TYPE = "WEB_DEPOSITS"
        const val WEB_PROBLEM_TYPE = "WEB_PROBLEM"

        const val SELL_VEHICLE_ENABLED_KEY = "SELL_VEHICLE_ENABLED"
        const val SELL_BATTERY_ENABLED_KEY = "SELL_BATTERY_ENABLED"
        const val LEASE_VEHICLE_ENABLED_KEY = "LEASE_VEHICLE_ENABLED"
        const val LEASE_BATTERY_ENABLED_KEY = "LEASE_BATTERY_ENABLED"
        const val BACK_VEHICLE_ENABLED_KEY = "BACK_VEHICLE_ENABLED"
        const val BACK_BATTERY_ENABLED_KEY = "BACK_BATTERY_ENABLED"
        const val REPACK_BATTERY_ENABLED_KEY = "REPACK_BATTERY_ENABLED"

        const val MAN_GENDER = "MAN"
        const val WOMEN_GENDER = "WOMEN"
        const val UNKNOWN_GENDER = "UNKNOWN"

        /**
         * 日期格式
         */
        const val DATE_FORMAT = "yyyy-MM-dd"

        /**
         * 时间格式
         */
        const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm"

        /**
         * In these patterns MM is the month, mm the minute and HH the 24-hour clock. Because mm is
         * the minute within the hour, a time 3,700 seconds past the hour renders as 01:40, not
         * 61:40.
         */
        const val MINUTE_SECOND_FORMAT = "mm:ss"

        const val AUTH_MODULE = "auth"
        const val VEHICLE_MODULE = "vehicle"
        const val BATTERY_MODULE = "battery"
        const val CABINET_MODULE = "cabinet"
        const val STEP_MODULE = "step"

        const val APP_LOGIN_TYPE = "APP_LOGIN"

        const val RENT_SALE_TYPE = "RENT_SALE"

        const val PURCHASE_COMBO = "PURCHASE_COMBO"

        /**
         * SITE_ALL is a separate string of its own, not a combination of SITE_STORE and
         * SITE_CABINET.
         */
        const val COMBO_TYPE = "COMBO"
        const val WALLET_TYPE = "WALLET"
        const val RECHARGE_TYPE = "RECHARGE"
        const val WEB_TOP_UP_TYPE = "WEB_TOP_UP"
        const val LEASE_VEHICLE = "LEASE_VEHICLE"
        const val LEASE_BATTERY = "LEASE_BATTERY"
        const val BUY_VEHICLE = "BUY_VEHICLE"
        const val BUY_BATTERY = "BUY_BATTERY"
        const val PLATFORM_RECHARGE = "PLATFORM_RECHARGE"
        const val PLATFORM_DEDUCT = "PLATFORM_DEDUCT"
        const val WALLET_INCOME = "WALLET_INCOME"
        const val ALIPAY_TYPE = "ALIPAY"

        const val ALREADY_RESERVATION = "ALREADY_RESERVATION"

        const val FACE_TYPE = "FACE"
        const val LEASE_ACTION = "LEASE" // 租赁操作
        const val BUY_ACTION = "BUY" // 购买操作
        const val ALL_TYPE = "ALL" // 所有
        const val WAIT_PAYMENT = "WAIT_PAYMENT" // 等待付款
        const val ALREADY_EXPIRE = "ALREADY_EXPIRE" // 已经过期

        const val SOON_EXPIRE = "SOON_EXPIRE" // 快要过期
        const val FACE_ENABLED = "FACE_ENABLED"
        const val SITE_STORE = "SITE_STORE" // 门店
        const val SITE_CABINET = "SITE_CABINET" // 换电柜
        const val SITE_ALL = "SITE_ALL" // 门店&换电柜
        const val WALLER_TYPE = "WALLER" // 钱包
        const val COUNTRY_INDONESIA = "\u5370\u5ea6\u5c3c\u897f\u4e9a"
        const val ID_CARD_TYPE = "IDCARE"
        const val PASSPORT_TYPE = "PASSPORT"
        const val REPLACE_BATTERY_TYPE = "REPLACE_BATTERY"
        const val FILE_TYPE = "file"

        /**
         * TYPE_ONE equals CHOICE_ONE and LEVEL_ONE, so the number 1 by itself does not tell which
         * of these sets it came from.
         */
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4
        const val TYPE_FIVE = 5
        const val TYPE_SIX = 6
        const val TYPE_SEVEN = 7
        const val TYPE_EIGHT = 8
        const val TYPE_NINE = 9

        const val CODE_200 = 200
        const val CODE_201 = 201
        const val CODE_202 = 202
        const val CODE_203 = 203
        const val CODE_204 = 204
        const val CODE_205 = 205
        const val CODE_206 = 206
    }
}
