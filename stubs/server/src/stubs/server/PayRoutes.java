package stubs.server;

import com.google.gson.JsonObject;
import stubs.server.State.Account;
import stubs.server.StubServer.Call;
import stubs.server.StubServer.Fail;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.bean;

/**
 * Packages for each city of the app's city list, orders (package, vehicle, battery, wallet
 * recharge), their payment and each account's wallet bill. Seeded from pay.json beside data.json.
 * Only the wallet pays: it spends the account's walletMoney (which only StubServer.creditWallet
 * adds to); the other channels answer unpaid.
 */
final class PayRoutes {
    private static final int PAGE_SIZE = 10;

    /** pay.json */
    static final class Seed {
        List<Combo> combos = new ArrayList<>();
        List<Recharge> recharges = new ArrayList<>();
        String wechatAppId;
        int orderMinutes;
    }

    static final class Combo {
        long id;
        String name;
        double price;
        int countLimit;
        int timeLimit;
        String unit;
    }

    static final class Recharge {
        long id;
        double money;
        double giveMoney;
    }

    /** One order, answered as PackageOrder, RechargeOrder, VehicleOrder or BatteryOrder. */
    static final class Order {
        String orderNo;
        String orderType;
        String status = "WAIT_PAYMENT";
        String payChannel;
        String startTime;
        String nowTime;
        String endTime;
        String overTime;
        String name;
        String content;
        double price;
        double realPrice;
        String code;
        String type;
        String brandName;
        String model;
        String productImg;
        double leasePrice;
        double depositPrice;
        String leaseStartTime;
        String leaseEndTime;
        transient long overMillis;
        transient Combo combo;
        transient Account account;
        transient HardwareRoutes.Item item;
        transient String payType;
    }

    private final StubServer server;
    private final Seed seed;
    /** The vehicles and batteries whose terms price hardware orders. */
    HardwareRoutes hardware;
    /** City code -> its packages. */
    private final Map<String, List<Combo>> cityCombos = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** Mobile -> wallet movements, newest first. */
    private final Map<String, List<Object>> bills = new HashMap<>();
    private int orderCount;

    PayRoutes(StubServer server) {
        this.server = server;
        Path dir = Paths.get(System.getProperty("stub.data", "stubs/server/data.json")).toAbsolutePath().getParent();
        try {
            seed = StubServer.GSON.fromJson(Files.readString(dir.resolve("pay.json")), Seed.class);
            JsonObject cities = StubServer.GSON.fromJson(
                    Files.readString(dir.resolve("../../src/main/assets/cityData.json")), JsonObject.class);
            cities.getAsJsonArray("codeList").forEach(city -> {
                String code = city.getAsJsonObject().get("code").getAsString();
                List<Combo> list = new ArrayList<>();
                for (Combo template : seed.combos) {
                    Combo combo = StubServer.GSON.fromJson(StubServer.GSON.toJson(template), Combo.class);
                    combo.id = (cityCombos.size() + 1) * 100L + list.size() + 1;
                    list.add(combo);
                }
                cityCombos.put(code, list);
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void register() {
        server.session("GET", "store/combo/list", call -> cityCombos.getOrDefault(call.query("city"), List.of()));
        server.session("GET", "order/combo/create", this::comboOrder);
        server.session("POST", "order/vehicle/create", call -> productOrder(call, "vehicleCode", "VEHICLE"));
        server.session("POST", "order/battery/create", call -> productOrder(call, "batteryCode", "BATTERY"));
        server.session("POST", "order/wallet/create", this::rechargeOrder);
        server.session("POST", "activity/recharge/list", call -> bean("records", page(call, seed.recharges)));
        server.session("POST", "customer/pay", this::pay);
        server.session("POST", "customer/wallet/bill", call ->
                bean("records", page(call, bills.getOrDefault(call.account.mobile, List.of()))));
        server.session("POST", "customer/order/CRWDetail", call -> detail(call, "COMBO", "WALLET"));
        server.session("POST", "customer/order/vehicleDetail", call -> detail(call, "BUY_VEHICLE", "LEASE_VEHICLE"));
        server.session("POST", "customer/order/batteryDetail", call -> detail(call, "BUY_BATTERY", "LEASE_BATTERY"));
    }

    // ---- orders ----

    private Object comboOrder(Call call) {
        String id = call.query("comboId");
        for (List<Combo> list : cityCombos.values()) {
            for (Combo combo : list) {
                if (String.valueOf(combo.id).equals(id)) {
                    Order order = newOrder(call.account, "COMBO", combo.price);
                    order.combo = combo;
                    order.name = combo.name;
                    order.content = (combo.countLimit == -1 ? "Unlimited swaps" : combo.countLimit + " swaps")
                            + (combo.timeLimit == -1 ? ", no time limit" : " for " + combo.timeLimit + " " + combo.unit);
                    return order;
                }
            }
        }
        throw new Fail("No such package");
    }

    /** BUY: the sale price; RENT_SALE: lease and deposit; LEASE (renewal): the lease alone; as HardwareRoutes offers them. */
    private Object productOrder(Call call, String codeName, String kind) {
        String code = call.need(codeName);
        String payType = call.need("payType");
        if (!List.of("BUY", "RENT_SALE", "LEASE").contains(payType)) {
            throw new Fail("Unknown pay type " + payType);
        }
        HardwareRoutes.Item item = kind.equals("VEHICLE") ? hardware.vehicle(code) : hardware.battery(code);
        boolean buy = payType.equals("BUY");
        double deposit = payType.equals("RENT_SALE") ? item.depositPrice : 0;
        Order order = newOrder(call.account, (buy ? "BUY_" : "LEASE_") + kind, buy ? item.sellPrice : item.leasePrice + deposit);
        order.item = item;
        order.payType = payType;
        order.code = code;
        order.type = item instanceof HardwareRoutes.Vehicle ? ((HardwareRoutes.Vehicle) item).type : null;
        order.brandName = item.brandName;
        order.model = item.model;
        order.productImg = item.productImg;
        order.name = item.brandName + " " + item.model;
        if (!buy) {
            order.leasePrice = item.leasePrice;
            order.depositPrice = deposit;
            order.leaseStartTime = HardwareRoutes.leaseStart(item, payType);
            order.leaseEndTime = HardwareRoutes.leaseEnd(item, payType);
        }
        return order;
    }

    /** An offer's id (its money counts), or a typed amount without one. */
    private Object rechargeOrder(Call call) {
        String activityId = call.str("activityId");
        double money = StubServer.number(call.need("money"), "money");
        String content = null;
        if (activityId != null) {
            Recharge offer = seed.recharges.stream().filter(r -> String.valueOf(r.id).equals(activityId.replaceFirst("\\.0$", "")))
                    .findFirst().orElseThrow(() -> new Fail("No such recharge offer"));
            money = offer.money;
            content = "Pay " + offer.money + ", get " + offer.giveMoney + " free";
        }
        if (money <= 0) {
            throw new Fail("Please choose a recharge amount");
        }
        Order order = newOrder(call.account, "WALLET", money);
        order.name = "Wallet recharge";
        order.content = content == null ? "Recharge " + money : content;
        return order;
    }

    private Order newOrder(Account account, String orderType, double price) {
        long now = System.currentTimeMillis();
        Order order = new Order();
        order.account = account;
        order.orderNo = State.format(now).replaceAll("\\D", "") + String.format("%04d", ++orderCount);
        order.orderType = orderType;
        order.startTime = State.format(now);
        order.overMillis = now + seed.orderMinutes * 60_000L;
        order.overTime = State.format(order.overMillis);
        order.price = price;
        order.realPrice = price;
        orders.put(order.orderNo, order);
        return fresh(order);
    }

    /** The order with its status as of now: unpaid past its closing time it is closed. */
    private static Order fresh(Order order) {
        if (order.status.equals("WAIT_PAYMENT") && System.currentTimeMillis() >= order.overMillis) {
            order.status = "OVER_TIME_CLOSED";
            order.endTime = order.overTime;
        }
        order.nowTime = State.format(System.currentTimeMillis());
        return order;
    }

    /** The account's orders, newest first. */
    List<Order> ordersOf(Account account) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.account == account) {
                list.add(0, fresh(order));
            }
        }
        return list;
    }

    /** Whether the account has an order still waiting for payment. */
    boolean owesPayment(Account account) {
        return ordersOf(account).stream().anyMatch(o -> o.status.equals("WAIT_PAYMENT"));
    }

    private Order order(Call call, String orderNo) {
        Order order = orderNo == null ? null : orders.get(orderNo);
        if (order == null || order.account != call.account) {
            throw new Fail("No such order");
        }
        return fresh(order);
    }

    private Object detail(Call call, String... types) {
        Order order = order(call, call.need("orderNo"));
        if (!List.of(types).contains(order.orderType)) {
            throw new Fail("No such order");
        }
        return order;
    }

    // ---- payment ----

    private Object pay(Call call) throws Exception {
        Order order = order(call, call.need("orderNo"));
        String channel = call.need("payChannel");
        if (!order.status.equals("WAIT_PAYMENT")) {
            throw new Fail(order.status.equals("ALREADY_PAYMENT") ? "The order is already paid" : "The order has closed");
        }
        switch (channel) {
            case "WALLET_PAY":
                return payFromWallet(call.account, order);
            case "WECHAT_PAY": {
                String nonce = Long.toHexString(StubServer.RANDOM.nextLong() >>> 1);
                String stamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The prepayId is built locally from the order number and nonce, unlike WeChat
                // Pay, where the prepay id is issued by its order-creation API.
                String prepayId = "wx" + order.orderNo + nonce;
                // The sign here is an upper-case hex SHA-256 of prepayId, nonce and timestamp
                // alone, unlike WeChat Pay, whose app-payment sign is made with the merchant's key
                // over fields that include the app id.
                String sign = new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(
                        (prepayId + nonce + stamp).getBytes(StandardCharsets.UTF_8))).toString(16).toUpperCase();
                return bean("needPay", "yes", "wxAppPayment", bean("appId", seed.wechatAppId,
                        "partnerId", "1" + order.orderNo.substring(8), "prepayId", prepayId, "packageValue", "Sign=WXPay",
                        "nonceStr", nonce, "timeStamp", stamp, "sign", sign));
            }
            case "DANA":
            case "LINKAJA": {
                String host = call.header("Host");
                return bean("needPay", "yes", "payment", bean("checkoutUrl", "http://"
                        + (host == null ? "127.0.0.1:" + server.port() : host) + "/checkout/" + channel.toLowerCase() + "/" + order.orderNo));
            }
            case "OVO":
                return bean("needPay", "yes");
            default:
                throw new Fail("Unknown payment channel " + channel);
        }
    }

    private Object payFromWallet(Account account, Order order) {
        if (order.orderType.equals("WALLET")) {
            throw new Fail("A recharge cannot be paid from the wallet");
        }
        if (account.walletMoney < order.realPrice) {
            throw new Fail("Insufficient wallet balance");
        }
        account.walletMoney -= order.realPrice;
        order.status = "ALREADY_PAYMENT";
        order.payChannel = "WALLET_PAY";
        order.endTime = State.format(System.currentTimeMillis());
        String event = order.orderType.equals("COMBO") ? "PURCHASE_COMBO" : order.orderType;
        bills.computeIfAbsent(account.mobile, m -> new ArrayList<>()).add(0,
                bean("type", "WALLET_PAY", "eventType", event, "money", order.realPrice, "createTime", order.endTime));
        if (order.combo != null) {
            State.Combo held = new State.Combo();
            held.comboName = order.combo.name;
            held.comboNums = order.combo.countLimit;
            if (order.combo.timeLimit != -1) {
                Calendar end = Calendar.getInstance();
                end.add(Map.of("DAY", Calendar.DATE, "MONTH", Calendar.MONTH, "YEAR", Calendar.YEAR)
                        .getOrDefault(order.combo.unit, Calendar.DATE), order.combo.timeLimit);
                held.comboEndTime = State.format(end.getTimeInMillis());
            }
            account.combos.add(0, held);
        } else {
            hardware.paid(account, order.code, order.item, order.payType);
        }
        return bean("needPay", "no");
    }

    /** One page (CurrentSize.page, from 1) of PAGE_SIZE rows. */
    private static <T> List<T> page(Call call, List<T> all) {
        String sent = call.str("page");
        int page = sent == null ? 1 : Math.max(1, (int) StubServer.number(sent, "page"));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }
}
