/*
 * Part of the stand-in for the app's server (not available): the VIP ports. It keeps each member's
 * VIP state (the time it runs to), the VIP packages on offer and the VIP pay orders. The payment
 * providers are not here: an order is paid only when a Google receipt for it comes in (which only a
 * test's own purchase result makes) or when a test calls confirmOrder, as a provider's payment
 * notice would; a paid order adds its months. Other ports and tests read and set the VIP state
 * through isVip and setVip, so it lives only here. The Alipay sign (RSASignQuery) and the pay
 * currency (PersonCurrencyModify) are WalletPorts' ports.
 */
package standin.server;

import com.ixdarix.whenchat.config.AppConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import googlepay.InappMallPayApi;
import member.VipStateProto;
import payment.H5PayApi;
import payment.PayOrderApi;
import userproto.VipStatus;
import vip.VipPurchaseApi;
import vipproto.AliPayProto;
import vipproto.GooglePayProto;
import vipproto.PaypalPayProto;

public class VipPorts {

    /** A VIP package, as the VIP page hands it to the app's BuyVIP. */
    public static class Package {
        public final String packageId;
        public final int months;
        /** The price in yuan (Alipay) and in dollars (PayPal, card, Google). */
        public final String yuan;
        public final String dollars;
        /** The store's product for Google Play. */
        public final String productId;

        Package(String packageId, int months, String yuan, String dollars, String productId) {
            this.packageId = packageId;
            this.months = months;
            this.yuan = yuan;
            this.dollars = dollars;
            this.productId = productId;
        }
    }

    /** A VIP pay order; its number begins with the channel's letter (A Alipay, D PayPal or card, E Google). */
    public static class Order {
        public final String orderNo;
        public final int memberId;
        public final Package bought;
        /** 0 PayPal, 1 card (web pay orders only). */
        public final int type;
        public boolean paid;

        Order(String orderNo, int memberId, Package bought, int type) {
            this.orderNo = orderNo;
            this.memberId = memberId;
            this.bought = bought;
            this.type = type;
        }
    }

    public final List<Package> packages = new ArrayList<>();
    /** The time (ms) each member's VIP runs to. */
    private final Map<Integer, Long> vipUntil = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();

    VipPorts(AppServer server) {
        AppServer.Crypto c = AppServer.Crypto.CONFIGURED_KEY;
        server.register("VIPStateCheck", c, this::stateCheck);
        server.register("VIPAliPaySendIncrease", c, this::alipayOrder);
        server.register("VIPPaypalPaySendWapIncrease", c, this::webPayOrder);
        server.register("VIPGooglePaySendIncrease", c, this::googleOrder);
        server.register("VIPGooglePayReceiveIncrease", c, this::googleReceipt);
        packages.add(new Package("V1", 1, "30", "4.99", "vip_1"));
        packages.add(new Package("V3", 3, "78", "12.99", "vip_3"));
        packages.add(new Package("V12", 12, "268", "44.99", "vip_12"));
    }

    // ---- state for tests and other ports ----

    public synchronized boolean isVip(int memberId) {
        return vipUntil(memberId) > System.currentTimeMillis();
    }

    /** The time (ms) the member's VIP runs to; 0 when the member never had it. */
    public synchronized long vipUntil(int memberId) {
        Long until = vipUntil.get(memberId);
        return until == null ? 0 : until;
    }

    /** Makes the member VIP for a month from now (unless it runs longer already), or ends it. */
    public synchronized void setVip(int memberId, boolean vip) {
        if (!vip) {
            vipUntil.remove(memberId);
        } else if (!isVip(memberId)) {
            addMonths(memberId, 1);
        }
    }

    public synchronized Order order(String orderNo) {
        return orders.get(orderNo);
    }

    public synchronized List<Order> orders(int memberId) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.memberId == memberId) list.add(order);
        }
        return list;
    }

    /** Marks the order paid and adds its months, once; false for an unknown or paid order. */
    public synchronized boolean confirmOrder(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        addMonths(order.memberId, order.bought.months);
        return true;
    }

    // ---- ports ----

    private byte[] stateCheck(AppServer.Call call) throws Exception {
        VipStateProto.VipStateRequest request = VipStateProto.VipStateRequest.parseFrom(call.body);
        return VipStatus.Result.newBuilder().setCode(100)
                .setVipFlag(isVip(member(request.getMemberId(), call)) ? 1 : 0).build().toByteArray();
    }

    /** Alipay (in yuan): the order number the app made is handed back as the trade number. */
    private synchronized byte[] alipayOrder(AppServer.Call call) throws Exception {
        AliPayProto.PayRequest request = AliPayProto.PayRequest.parseFrom(call.body);
        PayOrderApi.PayOrderResponse.Builder answer = PayOrderApi.PayOrderResponse.newBuilder();
        Package offered = null;
        for (Package p : packages) {
            if (p.months == request.getMonths() && samePrice(p.yuan, request.getPrice())) offered = p;
        }
        String refusal = newOrder(request.getOrderId(), member(request.getAppId(), call), offered, 0);
        if (refusal != null) {
            return answer.setCode(201).setMessage(refusal).build().toByteArray();
        }
        return answer.setCode(100).setData(request.getOrderId()).build().toByteArray();
    }

    /**
     * PayPal or card (in dollars): the order and the page that pays it. The app sends the months as
     * duration and the channel (0 PayPal, 1 card) as quantity.
     */
    private synchronized byte[] webPayOrder(AppServer.Call call) throws Exception {
        PaypalPayProto.PayRequest request = PaypalPayProto.PayRequest.parseFrom(call.body);
        H5PayApi.H5PayResponse.Builder answer = H5PayApi.H5PayResponse.newBuilder();
        Package offered = null;
        for (Package p : packages) {
            if (p.months == request.getDuration() && samePrice(p.dollars, request.getPrice())) offered = p;
        }
        String refusal = newOrder(request.getOrderId(), member(request.getAppId(), call), offered, request.getQuantity());
        if (refusal != null) {
            return answer.setCode(201).setMessage(refusal).build().toByteArray();
        }
        String page = request.getQuantity() == 1 ? "CardPay" : "PaypalPay";
        return answer.setCode(100).setData(AppConfig.h5BaseUrl + page).build().toByteArray();
    }

    /** Google Play: the app sends the package id as purchaseToken, with the store's product. */
    private synchronized byte[] googleOrder(AppServer.Call call) throws Exception {
        GooglePayProto.PayRequest request = GooglePayProto.PayRequest.parseFrom(call.body);
        Package offered = null;
        for (Package p : packages) {
            if (p.packageId.equals(request.getPurchaseToken()) && p.productId.equals(request.getProductId())) offered = p;
        }
        String refusal = newOrder(request.getOrderId(), member(request.getAppId(), call), offered, 0);
        InappMallPayApi.InappMallPayResponse.Builder answer = InappMallPayApi.InappMallPayResponse.newBuilder();
        if (refusal != null) {
            return answer.setResultCode(201).setResultMessage(refusal).build().toByteArray();
        }
        return answer.setResultCode(100).build().toByteArray();
    }

    /**
     * A Google receipt: productId carries the purchase data and price its signature. The purchase
     * must name the order (developerPayload) and its package's product; a receipt sent again for a
     * paid order is answered as done.
     */
    private synchronized byte[] googleReceipt(AppServer.Call call) throws Exception {
        VipPurchaseApi.VipPurchaseRequest request = VipPurchaseApi.VipPurchaseRequest.parseFrom(call.body);
        VipPurchaseApi.VipPurchaseResponse.Builder answer = VipPurchaseApi.VipPurchaseResponse.newBuilder();
        Order order = orders.get(request.getOrderId());
        if (order == null || order.memberId != member(request.getUserId(), call)) {
            return answer.setCode(201).setMessage("Unknown order").build().toByteArray();
        }
        JSONObject purchase;
        try {
            purchase = new JSONObject(request.getProductId());
        } catch (Exception e) {
            return answer.setCode(202).setMessage("Unreadable purchase").build().toByteArray();
        }
        if (request.getPrice().isEmpty() || !order.orderNo.equals(purchase.optString("developerPayload"))
                || !order.bought.productId.equals(purchase.optString("productId"))
                || purchase.optInt("purchaseState") != 0) {
            return answer.setCode(203).setMessage("The purchase does not match the order").build().toByteArray();
        }
        confirmOrder(order.orderNo);
        return answer.setCode(100).build().toByteArray();
    }

    /** Records a new order for a package on offer; the refusal, or null. */
    private String newOrder(String orderNo, int memberId, Package offered, int type) {
        if (orderNo.isEmpty() || orders.containsKey(orderNo)) {
            return "Bad order number";
        }
        if (offered == null) {
            return "Unknown package";
        }
        orders.put(orderNo, new Order(orderNo, memberId, offered, type));
        return null;
    }

    /** Extends the member's VIP by the months, from its end or from now when it has run out. */
    private void addMonths(int memberId, int months) {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(Math.max(System.currentTimeMillis(), vipUntil(memberId)));
        end.add(Calendar.MONTH, months);
        vipUntil.put(memberId, end.getTimeInMillis());
    }

    private static boolean samePrice(String offered, float asked) {
        return Math.abs(Double.parseDouble(offered) - asked) < 0.005;
    }

    private static int member(int requested, AppServer.Call call) {
        return requested != 0 ? requested : call.loginState;
    }
}
