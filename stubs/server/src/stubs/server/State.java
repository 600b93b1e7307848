package stubs.server;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's memory. The lists come from data.json (same member names); the maps are built by
 * init() and by the calls.
 */
public class State {
    public static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static class Account {
        String mobile;
        String password;
        String nickName;
        String avatar;
        String gender;
        String birthday;
        String email;
        String address;
        String authStatus = "AUTH_DISABLED";
        String faceStatus = "FACE_DISABLED";
        /** What customer/authentication was sent: IDCARE or PASSPORT, two fields, an image. */
        String authType;
        String authName;
        String authNumber;
        String authImage;
        double walletMoney;
        List<Combo> combos = new ArrayList<>();
        String vehicleCode;
        List<String> batteryCodes = new ArrayList<>();
        List<Record> records = new ArrayList<>();
    }

    public static class Combo {
        String comboName;
        int comboNums;
        String comboEndTime;
    }

    /** One battery swap. */
    public static class Record {
        String cabinetSiteName;
        String address;
        String endTime;
        String replaceMode;
        int replaceBatteryNum;
    }

    public static class Site {
        String code;
        String name;
        String address;
        /** SITE_STORE or SITE_CABINET */
        String type;
        double lat;
        double lng;
        List<Cabinet> cabinets = new ArrayList<>();
    }

    public static class Cabinet {
        String code;
        String name;
        /** Charged batteries in the cabinet, reserved ones included. */
        int charged;
    }

    public static class Reservation {
        String siteCode;
        String siteName;
        String cabinetCode;
        int reserveNumber;
        long endMillis;
    }

    static class SmsCode {
        final String code;
        final long madeAt;
        boolean used;

        SmsCode(String code, long madeAt) {
            this.code = code;
            this.madeAt = madeAt;
        }
    }

    /** Seed lists, as in data.json. */
    @SerializedName("accounts")
    List<Account> accountList = new ArrayList<>();
    @SerializedName("sites")
    List<Site> siteList = new ArrayList<>();

    transient Map<String, Account> accounts;
    transient Map<String, Site> sites;
    transient Map<String, Cabinet> cabinets;
    transient Map<String, Site> siteOfCabinet;
    transient Map<String, Account> tokens;
    transient Map<String, SmsCode> codes;
    transient Map<String, Reservation> reservations;
    transient Map<String, StubServer.Raw> files;

    void init() {
        accounts = new LinkedHashMap<>();
        sites = new LinkedHashMap<>();
        cabinets = new HashMap<>();
        siteOfCabinet = new HashMap<>();
        tokens = new HashMap<>();
        codes = new HashMap<>();
        reservations = new HashMap<>();
        files = new HashMap<>();
        for (Account account : accountList) {
            accounts.put(account.mobile, account);
        }
        for (Site site : siteList) {
            sites.put(site.code, site);
            for (Cabinet cabinet : site.cabinets) {
                cabinets.put(cabinet.code, cabinet);
                siteOfCabinet.put(cabinet.code, site);
            }
        }
    }

    Account accountOf(String token) {
        return tokens.get(token);
    }

    /** A new session for the account; its older tokens stop working. */
    String newToken(Account account) {
        endSessions(account);
        String token = Long.toHexString(StubServer.RANDOM.nextLong()) + Long.toHexString(StubServer.RANDOM.nextLong());
        tokens.put(token, account);
        return token;
    }

    void endSessions(Account account) {
        tokens.values().removeIf(holder -> holder == account);
    }

    /** The account's reservation, dropping it once it has run out. */
    Reservation reservationOf(Account account) {
        Reservation reservation = reservations.get(account.mobile);
        if (reservation != null && reservation.endMillis <= System.currentTimeMillis()) {
            reservations.remove(account.mobile);
            return null;
        }
        return reservation;
    }

    /** The cabinet of that code, or a refusal. */
    Cabinet cabinet(String code) {
        Cabinet cabinet = cabinets.get(code);
        if (cabinet == null) {
            throw new StubServer.Fail("No cabinet " + code);
        }
        return cabinet;
    }

    /** Charged batteries in a cabinet that nobody has reserved. */
    int available(Cabinet cabinet) {
        int held = 0;
        for (Account account : accounts.values()) {
            Reservation reservation = reservationOf(account);
            if (reservation != null && reservation.cabinetCode.equals(cabinet.code)) {
                held += reservation.reserveNumber;
            }
        }
        return cabinet.charged - held;
    }

    static String format(long millis) {
        return new SimpleDateFormat(TIME).format(new Date(millis));
    }
}
