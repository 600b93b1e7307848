package stubs.server;

import stubs.server.State.Account;
import stubs.server.State.Cabinet;
import stubs.server.State.Reservation;
import stubs.server.StubServer.Call;
import stubs.server.StubServer.Fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.bean;

/**
 * Vehicles and batteries (seeded from hardware.json; who holds one is the account's vehicleCode or
 * batteryCodes), their sale and lease terms, battery tracks, and swaps at the cabinets of
 * data.json's sites. A scanned cabinet (check) answers "true" when it can swap (then submitRequest
 * asks it for the swap), "offline" when the rider must swap there with a code from offLineScan.
 * While the rider has an unpaid order (PayRoutes), vehicle and battery terms answer 5301 and 5305.
 */
final class HardwareRoutes {
    /** A lease ending within this many days is SOON_EXPIRE. */
    private static final int SOON_DAYS = 7;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern(State.TIME);

    /** Terms shared by vehicles and batteries; lease dates are days from today. */
    static class Item {
        String brandName;
        String model;
        String registerDate;
        String productImg;
        String rentSaleType;
        Integer leaseFrom;
        Integer leaseTo;
        String couldSell;
        String couldLease;
        double sellPrice;
        double leasePrice;
        double depositPrice;
        String unit;
    }

    static class Vehicle extends Item {
        String vehicleCode;
        String type;
        String gps;
        String gsm;
        double estimatedMileage;
        double surplusElectricity;
        double totalElectricity;
        double lat;
        double lng;
    }

    static class Battery extends Item {
        String code;
        String name;
        double electricity;
        double ratedVoltage;
        double ratedCapacity;
        double weight;
        int cycleCount;
        double temperature;
        int score;
        List<Point> track = new ArrayList<>();
    }

    /** Where a battery was, day days before today at time. */
    static class Point {
        int day;
        String time;
        double lat;
        double lng;
    }

    static class Seed {
        List<Vehicle> vehicles = new ArrayList<>();
        List<Battery> batteries = new ArrayList<>();
        List<String> offlineCabinets = new ArrayList<>();
    }

    private final StubServer server;
    private final State state;
    private final PayRoutes pay;
    private final Seed seed;
    private final Map<String, Vehicle> vehicles = new LinkedHashMap<>();
    private final Map<String, Battery> batteries = new LinkedHashMap<>();

    HardwareRoutes(StubServer server, Path seedFile, PayRoutes pay) throws IOException {
        this.server = server;
        this.state = server.state;
        this.pay = pay;
        seed = StubServer.GSON.fromJson(Files.readString(seedFile), Seed.class);
        seed.vehicles.forEach(v -> vehicles.put(v.vehicleCode, v));
        seed.batteries.forEach(b -> batteries.put(b.code, b));
    }

    void register() {
        server.session("GET", "hardware/vehicle/get", call -> call.account.vehicleCode == null ? null : vehicleBean(ownVehicle(call)));
        server.session("GET", "hardware/vehicle/location", call -> bean("lat", ownVehicle(call).lat, "lng", ownVehicle(call).lng));
        server.session("GET", "hardware/vehicle/rsPrice", call -> price(call, vehicle(call.query("vehicleCode")), call.query("vehicleCode")));
        server.session("GET", "hardware/vehicle/rsStatus", call -> status(call, vehicle(call.query("vehicleCode")), call.query("vehicleCode")));
        server.session("GET", "hardware/battery/list", this::batteryList);
        server.session("GET", "hardware/battery/rsPrice", call -> price(call, battery(call.query("batteryCode")), call.query("batteryCode")));
        server.session("GET", "hardware/battery/rsStatus", call -> status(call, battery(call.query("batteryCode")), call.query("batteryCode")));
        server.session("POST", "hardware/battery/track", this::track);
        server.session("GET", "hardware/cabinet/check", this::check);
        server.session("GET", "hardware/cabinet/change", this::change);
        server.session("GET", "hardware/cabinet/info", this::cancel);
        server.session("POST", "hardware/cabinet/offLineScan", this::offLineScan);
        server.session("POST", "hardware/cabinet/submitRequest", this::submitRequest);
    }

    // ---- vehicle and batteries ----

    private Vehicle ownVehicle(Call call) {
        if (call.account.vehicleCode == null) {
            throw new Fail("You have no vehicle");
        }
        return vehicle(call.account.vehicleCode);
    }

    private Object vehicleBean(Vehicle v) {
        return bean("vehicleCode", v.vehicleCode, "gps", v.gps, "gsm", v.gsm, "rentSaleType", v.rentSaleType,
                "endTime", leaseEnd(v), "estimatedMileage", v.estimatedMileage,
                "surplusElectricity", v.surplusElectricity, "totalElectricity", v.totalElectricity);
    }

    private Object batteryList(Call call) {
        List<Object> list = new ArrayList<>();
        for (String code : call.account.batteryCodes) {
            Battery b = battery(code);
            list.add(bean("name", b.name, "code", b.code, "rentSaleType", b.rentSaleType, "batteryEndTime", leaseEnd(b),
                    "electricity", b.electricity, "ratedVoltage", b.ratedVoltage, "ratedCapacity", b.ratedCapacity,
                    "weight", b.weight, "cycleCount", b.cycleCount, "temperature", b.temperature, "score", b.score));
        }
        return list;
    }

    /** Sale and lease terms; the holder's own lease dates and expiry come with them. */
    private Object price(Call call, Item item, String code) {
        unlocked(call, item);
        Account holder = holder(code);
        if (holder != null && holder != call.account) {
            throw new Fail(code + " belongs to another rider");
        }
        boolean leased = holder != null && "LEASE".equals(item.rentSaleType);
        Map<String, Object> terms = bean("brandName", item.brandName, "model", item.model, "productImg", item.productImg,
                "registerDate", item.registerDate, "couldSell", item.couldSell, "couldLease", item.couldLease,
                "sellPrice", item.sellPrice, "leasePrice", item.leasePrice, "depositPrice", item.depositPrice, "unit", item.unit,
                "leaseStartTime", leased ? day(item.leaseFrom).atStartOfDay().format(TIME) : null,
                "leaseEndTime", leased ? leaseEnd(item) : null, "expire", leased ? expire(item) : null);
        if (item instanceof Battery) {
            terms.put("batteryCode", code);
            terms.put("batteryName", ((Battery) item).name);
            terms.put("ratedVoltage", ((Battery) item).ratedVoltage);
        } else {
            terms.put("vehicleCode", code);
            terms.put("type", ((Vehicle) item).type);
        }
        return terms;
    }

    /** An unpaid order locks the rider out of vehicles (5301) and batteries (5305). */
    private void unlocked(Call call, Item item) {
        if (pay.owesPayment(call.account)) {
            throw new Fail(item instanceof Vehicle ? 5301 : 5305, "You have an unpaid order");
        }
    }

    /** Whether the code is held (by the caller or another rider), on what terms, and what is offered. */
    private Object status(Call call, Item item, String code) {
        unlocked(call, item);
        Account holder = holder(code);
        return bean("code", code, "held", holder == null ? "none" : holder == call.account ? "self" : "other",
                "rentSaleType", holder == null ? null : item.rentSaleType,
                "couldSell", item.couldSell, "couldLease", item.couldLease);
    }

    /** The caller's battery's points between startTime and endTime, oldest first, at most pointLimit. */
    private Object track(Call call) {
        String code = call.need("batteryCode");
        Battery b = battery(code);
        if (!call.account.batteryCodes.contains(code)) {
            throw new Fail(code + " is not your battery");
        }
        LocalDateTime from = LocalDateTime.parse(call.need("startTime"), TIME);
        LocalDateTime to = LocalDateTime.parse(call.need("endTime"), TIME);
        int limit = (int) StubServer.number(call.query("pointLimit"), "pointLimit");
        List<Map.Entry<LocalDateTime, Object>> points = new ArrayList<>();
        for (Point p : b.track) {
            LocalDateTime at = day(-p.day).atTime(java.time.LocalTime.parse(p.time));
            if (!at.isBefore(from) && !at.isAfter(to)) {
                points.add(Map.entry(at, bean("lat", p.lat, "lng", p.lng)));
            }
        }
        points.sort(Map.Entry.comparingByKey());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<LocalDateTime, Object> p : points.subList(0, Math.min(limit, points.size()))) {
            list.add(p.getValue());
        }
        return list;
    }

    // ---- cabinets ----

    /** A scanned cabinet: "true" when it can swap, "offline" when offLineScan must give a code. */
    private Object check(Call call) {
        Cabinet cabinet = state.cabinet(call.query("cabinetCode"));
        if (seed.offlineCabinets.contains(cabinet.code)) {
            return "offline";
        }
        return "true";
    }

    /** Opens the cabinet for changeNum of the rider's batteries: each comes back charged. */
    private Object change(Call call) {
        Cabinet cabinet = state.cabinet(call.query("cabinetCode"));
        if (seed.offlineCabinets.contains(cabinet.code)) {
            throw new Fail(cabinet.name + " is offline");
        }
        swap(call.account, cabinet, call.query("changeNum"), "Cabinet swap");
        return "true";
    }

    /** The swap at the cabinet called off: nothing was opened, nothing changes. */
    private Object cancel(Call call) {
        state.cabinet(call.query("cabinetCode"));
        return "true";
    }

    /** JSON {cabinetCode}: a code the rider keys in at the offline cabinet to swap. */
    private Object offLineScan(Call call) {
        Cabinet cabinet = state.cabinet(call.need("cabinetCode"));
        if (!seed.offlineCabinets.contains(cabinet.code)) {
            throw new Fail(cabinet.name + " is online, scan it to swap");
        }
        String code = String.format("%06d", StubServer.RANDOM.nextInt(1_000_000));
        return bean("cabinetCode", cabinet.code, "offLineCode", code,
                "message", "Enter " + code + " on " + cabinet.name + " to swap");
    }

    /** JSON {cabinetCode}: the scanned online cabinet asked for a swap; it needs a charged battery for the rider. */
    private Object submitRequest(Call call) {
        Cabinet cabinet = state.cabinet(call.need("cabinetCode"));
        if (seed.offlineCabinets.contains(cabinet.code)) {
            throw new Fail(cabinet.name + " is offline");
        }
        Reservation own = state.reservationOf(call.account);
        if (state.available(cabinet) + (own != null && own.cabinetCode.equals(cabinet.code) ? own.reserveNumber : 0) < 1) {
            throw new Fail("No charged battery in " + cabinet.name);
        }
        return "true";
    }

    /** Swaps the rider's first n batteries for charged ones, using the rider's own reservation there. */
    private void swap(Account account, Cabinet cabinet, String changeNum, String mode) {
        int n = (int) StubServer.number(changeNum, "changeNum");
        if (n < 1 || n > account.batteryCodes.size()) {
            throw new Fail("Choose between 1 and " + account.batteryCodes.size() + " batteries");
        }
        Reservation own = state.reservationOf(account);
        boolean reservedHere = own != null && own.cabinetCode.equals(cabinet.code);
        int available = state.available(cabinet) + (reservedHere ? own.reserveNumber : 0);
        if (available < n) {
            throw new Fail("Not enough charged batteries in " + cabinet.name + ": " + available + " left");
        }
        cabinet.charged -= n;
        if (reservedHere) {
            state.reservations.remove(account.mobile);
        }
        for (String code : account.batteryCodes.subList(0, n)) {
            Battery b = battery(code);
            b.electricity = 100;
            b.cycleCount++;
        }
        State.Site site = state.siteOfCabinet.get(cabinet.code);
        State.Record record = new State.Record();
        record.cabinetSiteName = site.name;
        record.address = site.address;
        record.endTime = State.format(System.currentTimeMillis());
        record.replaceMode = mode;
        record.replaceBatteryNum = n;
        account.records.add(0, record);
    }

    // ---- paid orders (PayRoutes) ----

    /** Whether an order of payType renews the item's lease (from its end) rather than starting one today. */
    private static boolean renews(Item item, String payType) {
        return "LEASE".equals(payType) && "LEASE".equals(item.rentSaleType);
    }

    /** When the lease that an order of payType gives starts. */
    static String leaseStart(Item item, String payType) {
        return renews(item, payType) ? leaseEnd(item) : LocalDateTime.now().format(TIME);
    }

    /** When it ends: one period of the item's unit after its start. */
    static String leaseEnd(Item item, String payType) {
        return leasedTo(item, payType).atTime(23, 59, 59).format(TIME);
    }

    private static LocalDate leasedTo(Item item, String payType) {
        return (renews(item, payType) ? day(item.leaseTo) : LocalDate.now()).plus(1, ChronoUnit.valueOf(item.unit + "S"));
    }

    /** A paid order: BUY or RENT_SALE makes the item the rider's; a lease (RENT_SALE, LEASE) runs to its new end. */
    void paid(Account account, String code, Item item, String payType) {
        if (!"BUY".equals(payType)) {
            if (!renews(item, payType)) {
                item.leaseFrom = 0;
            }
            item.leaseTo = (int) ChronoUnit.DAYS.between(LocalDate.now(), leasedTo(item, payType));
        }
        item.rentSaleType = "BUY".equals(payType) ? "BUY" : "LEASE";
        if (item instanceof Vehicle) {
            account.vehicleCode = code;
        } else if (!account.batteryCodes.contains(code)) {
            account.batteryCodes.add(code);
        }
    }

    // ---- lookups ----

    private Account holder(String code) {
        for (Account account : state.accounts.values()) {
            if (code.equals(account.vehicleCode) || account.batteryCodes.contains(code)) {
                return account;
            }
        }
        return null;
    }

    private static LocalDate day(int fromToday) {
        return LocalDate.now().plusDays(fromToday);
    }

    private static String leaseEnd(Item item) {
        return "LEASE".equals(item.rentSaleType) ? day(item.leaseTo).atTime(23, 59, 59).format(TIME) : null;
    }

    private static String expire(Item item) {
        return item.leaseTo < 0 ? "ALREADY_EXPIRE" : item.leaseTo <= SOON_DAYS ? "SOON_EXPIRE" : null;
    }

    Vehicle vehicle(String code) {
        Vehicle v = vehicles.get(code);
        if (v == null) {
            throw new Fail("No vehicle " + code);
        }
        return v;
    }

    Battery battery(String code) {
        Battery b = batteries.get(code);
        if (b == null) {
            throw new Fail("No battery " + code);
        }
        return b;
    }
}
