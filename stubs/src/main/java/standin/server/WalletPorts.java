/*
 * Part of the stand-in for the app's server (not available): the wallet's ports. It keeps each
 * member's diamond balance, the diamond packages on offer in each currency, the pay orders the app
 * creates and the diamond ledger; the income and the member's currency are kept by EarningsPorts.
 * The payment providers are not here: an order is paid only when a Google receipt for it comes in
 * (which only a test's own purchase result makes) or when a test calls confirmOrder, as a
 * provider's payment notice would. Other areas change a member's diamonds through the public
 * methods below, so the diamonds live only here.
 */
package standin.server;

import com.ixdarix.whenchat.config.AppConfig;

import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import account.CurrencyModify;
import pay.AliPayIncreaseProto;
import pay.ChargeProto;
import pay.GooglePayIncreaseProto;
import pay.GooglePayProto;
import pay.PayPackageProto;
import pay.PaypalPayProto;
import pay.ZbBalanceProto;
import pay.ZbDetailProto;
import payment.AlipayCharge;
import payment.AlipaySign;
import payment.PayPackageConfig;
import payment.PaypalPay;
import person.PersonCurrencyProto;
import possessionproto.ExchangeProtos;
import possessionproto.ZbProtos;
import proto.BrowseList;
import proto.RechargeBalance;
import proto.alipay.AlipaySignRequest;
import proto.order.ChargeResponse;

public class WalletPorts {

    /** A pay order; its number begins with the channel's letter (A Alipay, D PayPal or card, E Google). */
    public static class Order {
        public final String orderNo;
        public final int memberId;
        public final String packageId;
        /** The diamonds that paying it adds. */
        public final int diamonds;
        public final double amount;
        /** 0 PayPal, 1 card (web pay orders only). */
        public int type;
        public boolean paid;

        Order(String orderNo, int memberId, String packageId, int diamonds, double amount) {
            this.orderNo = orderNo;
            this.memberId = memberId;
            this.packageId = packageId;
            this.diamonds = diamonds;
            this.amount = amount;
        }
    }

    /** One line of the diamond ledger. */
    public static class Entry {
        public final String time;
        public final String detail;
        public final int amount;

        Entry(String time, String detail, int amount) {
            this.time = time;
            this.detail = detail;
            this.amount = amount;
        }
    }

    /** Ledger lines per page of ZbDetailBrowse. */
    private static final int PAGE_SIZE = 10;
    /** Google keeps 30%: a Google purchase adds 70% of the package's diamonds, as the app shows. */
    private static final double GOOGLE_SHARE = 0.7;
    /** Diamonds that one unit of income buys, by currency. */
    public double rmbRate = 10;
    public double dollarRate = 70;

    private final AppServer server;
    private final Map<Integer, Integer> diamonds = new HashMap<>();
    private final Map<Integer, List<Entry>> ledgers = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** The packages on offer: [0] in yuan, [1] in dollars. */
    private final List<List<ChargeProto.ChargeOrder>> packages = new ArrayList<>();
    private final KeyPair signKey;

    WalletPorts(AppServer server) {
        this.server = server;
        AppServer.Crypto c = AppServer.Crypto.CONFIGURED_KEY;
        server.register("ZbBalanceQuery", c, this::balanceQuery);
        server.register("CurPayPackageConfigBrowse", c, this::packageBrowse);
        server.register("PersonCurrencyModify", c, this::currencyModify);
        server.register("AliPaySendIncrease", c, this::alipayOrder);
        server.register("RSASignQuery", c, this::rsaSign);
        server.register("PaypalPaySendWapIncrease", c, this::webPayOrder);
        server.register("GooglePaySendIncrease", c, this::googleOrder);
        server.register("GooglePayReceiveIncrease", c, this::googleReceipt);
        server.register("ZbDetailBrowse", c, this::detailBrowse);
        server.register("ExchangeAmountQuery", c, this::exchangeQuery);
        server.register("ZbExchangeIncrease", c, this::exchange);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            signKey = generator.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        packages.add(new ArrayList<ChargeProto.ChargeOrder>());
        packages.add(new ArrayList<ChargeProto.ChargeOrder>());
        int[] amounts = {60, 300, 980};
        String[] yuan = {"6", "30", "98"};
        String[] dollars = {"0.99", "4.99", "14.99"};
        for (int i = 0; i < amounts.length; i++) {
            addPackage(0, "R" + amounts[i], amounts[i], yuan[i], "", "diamond_" + amounts[i]);
            addPackage(1, "U" + amounts[i], amounts[i], dollars[i], "", "diamond_" + amounts[i]);
        }
    }

    // ---- state for tests and other ports ----

    public synchronized int diamonds(int memberId) {
        Integer balance = diamonds.get(memberId);
        return balance == null ? 0 : balance;
    }

    public synchronized void setDiamonds(int memberId, int balance) {
        diamonds.put(memberId, balance);
    }

    /** Adds (or with a negative amount takes) diamonds and writes the ledger line, dated now. */
    public synchronized void changeDiamonds(int memberId, int amount, String detail) {
        changeDiamonds(memberId, amount, detail, now());
    }

    /** As above, with the ledger line's time ("yyyy-MM-dd HH:mm:ss"). */
    public synchronized void changeDiamonds(int memberId, int amount, String detail, String time) {
        diamonds.put(memberId, diamonds(memberId) + amount);
        ledger(memberId).add(new Entry(time, detail, amount));
    }

    /** The member's ledger, oldest first. */
    public synchronized List<Entry> ledger(int memberId) {
        List<Entry> ledger = ledgers.get(memberId);
        if (ledger == null) {
            ledger = new ArrayList<>();
            ledgers.put(memberId, ledger);
        }
        return ledger;
    }

    /** The pay currency, the one the income is kept in: 0 yuan (until changed), 1 dollars. */
    public int currency(int memberId) {
        return server.earnings.earnings(memberId).currency;
    }

    public void setCurrency(int memberId, int currency) {
        server.earnings.earnings(memberId).currency = currency;
    }

    /** Offers one more package in the currency (0 yuan, 1 dollars); flag "NewPackage" labels it. */
    public synchronized void addPackage(int currency, String packageId, int amount, String totalFee,
                                        String flag, String productId) {
        packages.get(currency).add(ChargeProto.ChargeOrder.newBuilder().setChargePackageId(packageId)
                .setChargeZbAmount(amount).setTotalFee(totalFee).setChargePackageFlag(flag).setProductId(productId).build());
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

    /** Marks the order paid and adds its diamonds, once; false for an unknown or paid order. */
    public synchronized boolean confirmOrder(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        changeDiamonds(order.memberId, order.diamonds, "Recharge " + order.diamonds + " diamonds");
        return true;
    }

    // ---- ports ----

    private byte[] balanceQuery(AppServer.Call call) throws Exception {
        ZbBalanceProto.ZbBalanceQueryRequest request = ZbBalanceProto.ZbBalanceQueryRequest.parseFrom(call.body);
        return RechargeBalance.RechargeBalanceResponse.newBuilder().setCode(100)
                .setBalance(diamonds(member(request.getLoginState(), call))).build().toByteArray();
    }

    private synchronized byte[] packageBrowse(AppServer.Call call) throws Exception {
        PayPackageProto.PayPackageBrowseRequest request = PayPackageProto.PayPackageBrowseRequest.parseFrom(call.body);
        int currency = currency(member(request.getLoginState(), call));
        return PayPackageConfig.GoodsListResponse.newBuilder().setResult(100).setMoneyType(currency)
                .addAllChargePackage(packages.get(currency)).build().toByteArray();
    }

    private synchronized byte[] currencyModify(AppServer.Call call) throws Exception {
        PersonCurrencyProto.PersonCurrencyModifyRequest request = PersonCurrencyProto.PersonCurrencyModifyRequest.parseFrom(call.body);
        CurrencyModify.SimpleResponse.Builder answer = CurrencyModify.SimpleResponse.newBuilder();
        if (request.getCurrency() != 0 && request.getCurrency() != 1) {
            return answer.setResult(201).setReturnText("Unknown currency").build().toByteArray();
        }
        setCurrency(member(request.getLoginState(), call), request.getCurrency());
        return answer.setResult(100).build().toByteArray();
    }

    /** Alipay: the order number the app made becomes the trade number of the order string. */
    private synchronized byte[] alipayOrder(AppServer.Call call) throws Exception {
        AliPayIncreaseProto.Request request = AliPayIncreaseProto.Request.parseFrom(call.body);
        AlipayCharge.ChargeOrderResponse.Builder answer = AlipayCharge.ChargeOrderResponse.newBuilder();
        String refusal = newOrder(request.getOrderNo(), member(request.getUserId(), call), request.getAccountId(),
                request.getAmount(), 1);
        if (refusal != null) {
            return answer.setResult(201).setReturnText(refusal).build().toByteArray();
        }
        return answer.setResult(100).setOutTradeNo(request.getOrderNo()).build().toByteArray();
    }

    /** Signs the order string (SHA1withRSA, Base64) with the key made at start. */
    private byte[] rsaSign(AppServer.Call call) throws Exception {
        AlipaySignRequest request = AlipaySignRequest.parseFrom(call.body);
        AlipaySign.QueryOrderResponse.Builder answer = AlipaySign.QueryOrderResponse.newBuilder();
        if (request.getOrderInfo().isEmpty()) {
            return answer.setResult(201).setReturnText("Nothing to sign").build().toByteArray();
        }
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signKey.getPrivate());
        signature.update(request.getOrderInfo().getBytes("UTF-8"));
        return answer.setResult(100).setSign(Base64.getEncoder().encodeToString(signature.sign())).build().toByteArray();
    }

    /** PayPal (type 0) or card (type 1): the order and the page that pays it. */
    private synchronized byte[] webPayOrder(AppServer.Call call) throws Exception {
        PaypalPayProto.Request request = PaypalPayProto.Request.parseFrom(call.body);
        PaypalPay.OrderResponse.Builder answer = PaypalPay.OrderResponse.newBuilder();
        String refusal = newOrder(request.getOrderNo(), member(request.getUserId(), call), request.getAccountId(),
                request.getAmount(), 1);
        if (refusal != null) {
            return answer.setResult(201).setReturnText(refusal).build().toByteArray();
        }
        orders.get(request.getOrderNo()).type = request.getType();
        String page = request.getType() == 1 ? "CardPay" : "PaypalPay";
        return answer.setResult(100).setPayUrl(AppConfig.h5BaseUrl + page).build().toByteArray();
    }

    private synchronized byte[] googleOrder(AppServer.Call call) throws Exception {
        GooglePayIncreaseProto.Request request = GooglePayIncreaseProto.Request.parseFrom(call.body);
        String refusal = newOrder(request.getOrderNo(), member(request.getUserId(), call), request.getAccountId(),
                0, GOOGLE_SHARE);
        ChargeResponse.Builder answer = ChargeResponse.newBuilder();
        if (refusal != null) {
            return answer.setReturnCode(201).setReturnMessage(refusal).build().toByteArray();
        }
        return answer.setReturnCode(100).build().toByteArray();
    }

    /**
     * A Google receipt: productId carries the purchase data and price its signature. The purchase
     * must name the order (developerPayload) and its package's product; a receipt sent again for a
     * paid order is answered as done.
     */
    private synchronized byte[] googleReceipt(AppServer.Call call) throws Exception {
        GooglePayProto.GooglePayReceive request = GooglePayProto.GooglePayReceive.parseFrom(call.body);
        GooglePayProto.GooglePayResponse.Builder answer = GooglePayProto.GooglePayResponse.newBuilder();
        Order order = orders.get(request.getOrderId());
        if (order == null || order.memberId != member(0, call)) {
            return answer.setReturnCode(201).setReturnMessage("Unknown order").build().toByteArray();
        }
        JSONObject purchase;
        try {
            purchase = new JSONObject(request.getProductId());
        } catch (Exception e) {
            return answer.setReturnCode(202).setReturnMessage("Unreadable purchase").build().toByteArray();
        }
        ChargeProto.ChargeOrder offered = findPackage(order.packageId);
        if (request.getPrice().isEmpty() || !order.orderNo.equals(purchase.optString("developerPayload"))
                || offered == null || !offered.getProductId().equals(purchase.optString("productId"))
                || purchase.optInt("purchaseState") != 0) {
            return answer.setReturnCode(203).setReturnMessage("The purchase does not match the order").build().toByteArray();
        }
        confirmOrder(order.orderNo);
        return answer.setReturnCode(100).build().toByteArray();
    }

    /** The ledger lines of the month (type = yyyyMM), newest first, a page at a time (pageNo from 0). */
    private synchronized byte[] detailBrowse(AppServer.Call call) throws Exception {
        ZbDetailProto.Request request = ZbDetailProto.Request.parseFrom(call.body);
        String month = String.valueOf(request.getType());
        List<Entry> lines = new ArrayList<>();
        for (Entry entry : ledger(member(request.getUserId(), call))) {
            if (entry.time.replace("-", "").startsWith(month)) lines.add(entry);
        }
        // Newest first; lines of the same second keep the order they were written in, reversed.
        Collections.reverse(lines);
        Collections.sort(lines, (a, b) -> b.time.compareTo(a.time));
        BrowseList.BrowseListResponse.Builder answer = BrowseList.BrowseListResponse.newBuilder().setCode(100)
                .setPageIndex(request.getPageNo()).setPageSize(PAGE_SIZE).setTotalCount(lines.size());
        for (int i = request.getPageNo() * PAGE_SIZE; i < lines.size() && i < (request.getPageNo() + 1) * PAGE_SIZE; i++) {
            Entry entry = lines.get(i);
            answer.addItems(BrowseList.ZbDetailItem.newBuilder().setDetail(entry.detail).setTime(entry.time)
                    .setAmount((entry.amount > 0 ? "+" : "") + entry.amount));
        }
        return answer.build().toByteArray();
    }

    private synchronized byte[] exchangeQuery(AppServer.Call call) throws Exception {
        ExchangeProtos.ExchangeAmountRequest request = ExchangeProtos.ExchangeAmountRequest.parseFrom(call.body);
        int member = member(request.getUserId(), call);
        return ExchangeProtos.ExchangeAmountResponse.newBuilder().setResultCode(100).setTotalAmount(server.earnings.income(member))
                .setCurrency(currency(member)).setRmbRate(rmbRate).setDollarRate(dollarRate).build().toByteArray();
    }

    /** Turns income into diamonds at the rate of the member's currency. */
    private synchronized byte[] exchange(AppServer.Call call) throws Exception {
        ZbProtos.ZbExchangeRequest request = ZbProtos.ZbExchangeRequest.parseFrom(call.body);
        int member = member(request.getUserId(), call);
        ZbProtos.ZbExchangeResponse.Builder answer = ZbProtos.ZbExchangeResponse.newBuilder();
        EarningsPorts earnings = server.earnings;
        if (request.getAmount() <= 0 || request.getAmount() > earnings.income(member)) {
            return answer.setResultCode(201).setResultMessage("Not enough income").setTotalAmount(earnings.income(member))
                    .build().toByteArray();
        }
        earnings.addIncome(member, -request.getAmount(), "Exchange for diamonds");
        int bought = (int) (request.getAmount() * (currency(member) == 1 ? dollarRate : rmbRate));
        changeDiamonds(member, bought, "Exchange of income");
        return answer.setResultCode(100).setTotalAmount(earnings.income(member)).build().toByteArray();
    }

    /** Records a new order for one of the packages on offer; the refusal, or null. */
    private String newOrder(String orderNo, int memberId, String packageId, double amount, double share) {
        ChargeProto.ChargeOrder offered = findPackage(packageId);
        if (orderNo.isEmpty() || orders.containsKey(orderNo)) {
            return "Bad order number";
        }
        if (offered == null) {
            return "Unknown package";
        }
        orders.put(orderNo, new Order(orderNo, memberId, packageId, (int) (offered.getChargeZbAmount() * share), amount));
        return null;
    }

    private ChargeProto.ChargeOrder findPackage(String packageId) {
        for (List<ChargeProto.ChargeOrder> list : packages) {
            for (ChargeProto.ChargeOrder offered : list) {
                if (offered.getChargePackageId().equals(packageId)) return offered;
            }
        }
        return null;
    }

    private static int member(int requested, AppServer.Call call) {
        return requested != 0 ? requested : call.loginState;
    }

    /** In the device's time zone, so that the month the ledger screen asks for is the month of now. */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
