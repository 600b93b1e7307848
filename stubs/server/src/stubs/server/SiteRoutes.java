package stubs.server;

import stubs.server.State.Cabinet;
import stubs.server.State.Reservation;
import stubs.server.State.Site;
import stubs.server.StubServer.Call;
import stubs.server.StubServer.Fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.StubServer.bean;

/** Sites on the map, their cabinets, charged batteries and reservations. */
final class SiteRoutes {
    /** Sites farther than this from the asked point are not listed. */
    private static final double RADIUS_KM = 30;
    private static final long RESERVE_MILLIS = 30 * 60 * 1000;
    /** The code the app shows as a reservation refusal. */
    private static final int RESERVE_REFUSED = 5503;

    private final StubServer server;
    private final State state;

    SiteRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.session("POST", "site/list", this::sites);
        server.session("GET", "site/getCabinetInfos", this::cabinets);
        server.session("POST", "site/getBatteryNumber", this::batteryNumber);
        server.session("GET", "record/reserveBattery/reserve", this::reserve);
        server.session("GET", "record/reserveBattery/getReserve", this::getReserve);
        server.session("GET", "record/reserveBattery/cancel", this::cancel);
    }

    /** Sites of the type asked (null = all) within RADIUS_KM of lat/lng, nearest first. */
    private Object sites(Call call) {
        double lat = StubServer.number(call.need("lat"), "lat");
        double lng = StubServer.number(call.need("lng"), "lng");
        String type = call.str("type");
        List<Site> near = new ArrayList<>();
        for (Site site : state.sites.values()) {
            if ((type == null || type.equals(site.type)) && km(lat, lng, site.lat, site.lng) <= RADIUS_KM) {
                near.add(site);
            }
        }
        near.sort(Comparator.comparingDouble(site -> km(lat, lng, site.lat, site.lng)));
        List<Object> list = new ArrayList<>();
        for (Site site : near) {
            list.add(bean("code", site.code, "name", site.name, "address", site.address,
                    "type", site.type, "lat", site.lat, "lng", site.lng));
        }
        return list;
    }

    private Object cabinets(Call call) {
        Site site = site(call.query("siteCode"));
        List<Object> list = new ArrayList<>();
        for (Cabinet cabinet : site.cabinets) {
            list.add(bean("code", cabinet.code, "name", cabinet.name, "check", false));
        }
        return list;
    }

    /** Charged batteries in the cabinet that are not reserved, as a string. */
    private Object batteryNumber(Call call) {
        return String.valueOf(state.available(state.cabinet(call.need("cabinetCode"))));
    }

    private Object reserve(Call call) {
        Site site = site(call.query("siteCode"));
        Cabinet cabinet = state.cabinet(call.query("cabinetCode"));
        if (state.siteOfCabinet.get(cabinet.code) != site) {
            throw new Fail("Cabinet " + cabinet.code + " is not at " + site.name);
        }
        int number = (int) StubServer.number(call.query("reserveNumber"), "reserveNumber");
        if (number < 1) {
            throw new Fail("Please reserve at least one battery");
        }
        if (state.reservationOf(call.account) != null) {
            throw new Fail(RESERVE_REFUSED, "You already have a reservation; cancel it first");
        }
        int available = state.available(cabinet);
        if (available < number) {
            throw new Fail(RESERVE_REFUSED, "Not enough charged batteries in " + cabinet.name + ": " + available + " left");
        }
        Reservation reservation = new Reservation();
        reservation.siteCode = site.code;
        reservation.siteName = site.name;
        reservation.cabinetCode = cabinet.code;
        reservation.reserveNumber = number;
        reservation.endMillis = System.currentTimeMillis() + RESERVE_MILLIS;
        state.reservations.put(call.account.mobile, reservation);
        return "Reserved " + number + " battery(s) at " + site.name + " until " + State.format(reservation.endMillis);
    }

    private Object getReserve(Call call) {
        Reservation reservation = state.reservationOf(call.account);
        if (reservation == null) {
            return null;
        }
        return bean("siteCode", reservation.siteCode, "siteName", reservation.siteName,
                "cabinetCode", reservation.cabinetCode, "reserveNumber", reservation.reserveNumber,
                "endTime", State.format(reservation.endMillis));
    }

    private Object cancel(Call call) {
        if (state.reservationOf(call.account) == null) {
            throw new Fail("You have no reservation");
        }
        state.reservations.remove(call.account.mobile);
        return "Reservation cancelled";
    }

    private Site site(String code) {
        Site site = state.sites.get(code);
        if (site == null) {
            throw new Fail("No site " + code);
        }
        return site;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
