package stubs.server;

import com.google.gson.reflect.TypeToken;
import stubs.server.StubServer.Call;
import stubs.server.StubServer.Fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.StubServer.bean;

/** The riders' orders (newest first): those made through PayRoutes, then those seeded from orders.json. */
final class OrderRoutes {
    private static final Set<String> STATUSES = Set.of("WAIT_PAYMENT", "ALREADY_PAYMENT", "OVER_TIME_CLOSED");

    /** One order, as the order list shows it (RecordOrder). */
    static class Order {
        String orderNo;
        String orderType;
        String name;
        double realPrice;
        String status;
        String startTime;
    }

    private final StubServer server;
    private final PayRoutes pay;
    /** mobile -> orders */
    final Map<String, List<Order>> orders;

    OrderRoutes(StubServer server, Path data, PayRoutes pay) throws IOException {
        this.server = server;
        this.pay = pay;
        Path seed = data.resolveSibling("orders.json");
        Map<String, List<Order>> read = Files.exists(seed) ? StubServer.GSON.fromJson(Files.readString(seed),
                new TypeToken<Map<String, List<Order>>>() { }.getType()) : null;
        orders = read == null ? new HashMap<>() : read;
    }

    void register() {
        server.session("POST", "customer/order/list", this::list);
    }

    /** OrderList: the rider's orders of orderStatus (ALL for every one). */
    private Object list(Call call) {
        String status = call.need("orderStatus");
        if (!"ALL".equals(status) && !STATUSES.contains(status)) {
            throw new Fail("Unknown order status " + status);
        }
        List<Object> records = new ArrayList<>();
        for (PayRoutes.Order order : pay.ordersOf(call.account)) {
            if ("ALL".equals(status) || status.equals(order.status)) {
                records.add(order);
            }
        }
        for (Order order : orders.getOrDefault(call.account.mobile, List.of())) {
            if ("ALL".equals(status) || status.equals(order.status)) {
                records.add(order);
            }
        }
        return bean("records", records);
    }
}
