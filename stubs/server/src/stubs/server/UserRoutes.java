package stubs.server;

import stubs.server.State.Account;
import stubs.server.State.Combo;
import stubs.server.StubServer.Call;
import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Raw;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.StubServer.bean;

/** Accounts, sessions, profile, verification, wallet summary and swap records. */
final class UserRoutes {
    /** How long a text-message code stays good. */
    private static final long CODE_LIFE = 10 * 60 * 1000;
    private static final int PAGE_SIZE = 10;

    private final StubServer server;
    private final State state;

    UserRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.open("POST", "sendMessage", this::sendMessage);
        server.open("POST", "app/login", this::login);
        server.open("POST", "app/register", this::register);
        server.open("POST", "customer/getbackPassword", this::resetPassword);
        server.session("GET", "app/logout", this::logout);
        server.session("GET", "customer/get", call -> authentication(call.account));
        server.session("GET", "customer/wealth/combo", call -> wealth(call.account));
        server.session("POST", "customer/modifyBaseInfo", this::modifyBaseInfo);
        server.session("POST", "customer/authentication", this::authenticate);
        server.session("POST", "upload", this::upload);
        server.session("POST", "customer/faceRecognition", this::faceRecognition);
        server.session("POST", "record/replaceBattery/list", this::records);
    }

    // ---- sign-in ----

    private Object sendMessage(Call call) {
        String mobile = mobile(call.str("mobile"));
        String code = String.format("%06d", StubServer.RANDOM.nextInt(1_000_000));
        state.codes.put(mobile, new State.SmsCode(code, System.currentTimeMillis()));
        System.out.println("stub SMS to " + mobile + ": your verification code is " + code);
        return "Verification code sent";
    }

    /** mobile + password, or neither: then the AUTH_TOKEN session is renewed. */
    private Object login(Call call) {
        String mobile = call.str("mobile");
        String password = call.str("code");
        if (mobile == null && password == null) {
            String token = call.header("AUTH_TOKEN");
            if (token == null || token.isBlank()) {
                throw new Fail("Please log in");
            }
            Account account = state.accountOf(token);
            if (account == null) {
                throw new Fail("Your login has expired, please log in again");
            }
            return userInfo(account);
        }
        if (mobile == null || password == null) {
            throw new Fail("Please enter your phone number and password");
        }
        Account account = state.accounts.get(mobile);
        if (account == null || !account.password.equals(password)) {
            throw new Fail("Wrong phone number or password");
        }
        return userInfo(account);
    }

    private Object register(Call call) {
        String mobile = mobile(call.str("mobile"));
        if (state.accounts.containsKey(mobile)) {
            throw new Fail("This phone number is already registered");
        }
        String password = password(call.str("password"));
        useCode(mobile, call.str("code"));
        Account account = new Account();
        account.mobile = mobile;
        account.password = password;
        state.accounts.put(mobile, account);
        return true;
    }

    private Object resetPassword(Call call) {
        String mobile = mobile(call.str("mobile"));
        Account account = state.accounts.get(mobile);
        if (account == null) {
            throw new Fail("This phone number is not registered");
        }
        String password = password(call.str("password"));
        useCode(mobile, call.str("code"));
        account.password = password;
        state.endSessions(account);
        return true;
    }

    private Object logout(Call call) {
        state.endSessions(call.account);
        return "Logged out";
    }

    /** UserInfo: customer has the shape of customer/get (Customer = Authentication). */
    private Object userInfo(Account account) {
        return bean("token", state.newToken(account), "customer", authentication(account));
    }

    private static String mobile(String mobile) {
        if (mobile == null || !mobile.matches("\\+\\d{1,4}\\|\\d{5,15}")) {
            throw new Fail("Please enter a valid phone number");
        }
        return mobile;
    }

    private static String password(String password) {
        if (password == null || password.length() < 6) {
            throw new Fail("The password must have at least 6 characters");
        }
        return password;
    }

    private void useCode(String mobile, String code) {
        State.SmsCode sent = state.codes.get(mobile);
        if (code == null || sent == null || sent.used || !sent.code.equals(code)) {
            throw new Fail("Wrong verification code");
        }
        if (System.currentTimeMillis() - sent.madeAt > CODE_LIFE) {
            throw new Fail("The verification code has expired, please get a new one");
        }
        sent.used = true;
    }

    // ---- profile ----

    private static Object authentication(Account account) {
        return bean(
                "nickName", account.nickName,
                "avatar", account.avatar,
                "gender", account.gender,
                "birthday", account.birthday,
                "email", account.email,
                "address", account.address,
                "authStatus", account.authStatus,
                "faceStatus", account.faceStatus);
    }

    private static Object wealth(Account account) {
        List<Object> combos = new ArrayList<>();
        for (Combo combo : account.combos) {
            combos.add(bean("comboName", combo.comboName, "comboNums", combo.comboNums,
                    "comboEndTime", combo.comboEndTime));
        }
        return bean("combos", combos, "vehicleCode", account.vehicleCode,
                "batteryCodes", account.batteryCodes, "walletMoney", account.walletMoney);
    }

    private static final Set<String> GENDERS = Set.of("MAN", "WOMEN", "UNKNOWN");

    /** Sets each member sent; a birthday only once. */
    private Object modifyBaseInfo(Call call) {
        Account account = call.account;
        String nickName = call.str("nickname");
        String gender = call.str("gender");
        String email = call.str("email");
        String birthday = call.str("birthday");
        if (gender != null && !GENDERS.contains(gender)) {
            throw new Fail("Unknown gender " + gender);
        }
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("Please enter a valid email address");
        }
        if (birthday != null) {
            if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new Fail("Please enter the birthday as yyyy-MM-dd");
            }
            if (account.birthday != null && !account.birthday.equals(birthday)) {
                throw new Fail("The birthday can only be set once");
            }
        }
        if (nickName != null) account.nickName = nickName;
        if (gender != null) account.gender = gender;
        if (email != null) account.email = email;
        if (birthday != null) account.birthday = birthday;
        String address = call.str("address");
        if (address != null) account.address = address;
        String avatar = call.str("avatar");
        if (avatar != null) account.avatar = avatar;
        return true;
    }

    // ---- identity and face ----

    private Object authenticate(Call call) {
        Account account = call.account;
        if ("AUTH_ENABLED".equals(account.authStatus)) {
            throw new Fail("Your identity is already verified");
        }
        if ("AUTH_PROCESSING".equals(account.authStatus)) {
            throw new Fail("Your verification is already under review");
        }
        String type = call.str("type");
        if (!"IDCARE".equals(type) && !"PASSPORT".equals(type)) {
            throw new Fail("Please choose ID card or passport");
        }
        String name = call.str("realName");
        String number = call.str("idNumber");
        if (name == null || number == null) {
            throw new Fail("IDCARE".equals(type) ? "Please enter your name and ID number"
                    : "Please enter your passport number and its expiry date");
        }
        String image = call.str("image");
        if (image == null) {
            throw new Fail("Please upload a photo of your document");
        }
        account.authType = type;
        account.authName = name;
        account.authNumber = number;
        account.authImage = image;
        account.authStatus = "AUTH_PROCESSING";
        return "true";
    }

    private Object faceRecognition(Call call) {
        byte[] photo = call.parts().get("file");
        if (photo == null || photo.length == 0) {
            throw new Fail("Please take a photo of your face");
        }
        if (!"AUTH_ENABLED".equals(call.account.authStatus)) {
            throw new Fail("Please complete identity verification first");
        }
        call.account.faceStatus = "FACE_ENABLED";
        return "true";
    }

    /** Keeps the file in memory and answers the URL it is served at. */
    private Object upload(Call call) {
        Map<String, byte[]> parts = call.parts();
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) {
            throw new Fail("No file was uploaded");
        }
        byte[] bucket = parts.get("bucketEnum");
        String folder = bucket == null ? "common" : new String(bucket, StandardCharsets.UTF_8).trim().toLowerCase();
        String path = "files/" + folder + "/" + Long.toHexString(StubServer.RANDOM.nextLong() >>> 1) + ".jpg";
        state.files.put(path, new Raw(file, "image/jpeg"));
        String host = call.header("Host");
        return "http://" + (host == null ? "127.0.0.1:" + server.port() : host) + "/" + path;
    }

    // ---- swap records ----

    /** ChangeInfoDetail: page (from 1) of PAGE_SIZE records, newest first. */
    private Object records(Call call) {
        String sent = call.str("page");
        int page = sent == null ? 1 : Math.max(1, (int) StubServer.number(sent, "page"));
        List<State.Record> all = call.account.records;
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return bean("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }
}
