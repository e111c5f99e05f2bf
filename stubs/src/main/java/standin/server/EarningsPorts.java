/*
 * Part of the stand-in for the app's server (not available): earnings and withdrawal. It keeps each
 * member's income (the balance, its currency and the ledger of what came in and went out), the
 * withdraw accounts (an Alipay account for income in yuan, a PayPal email for income in dollars),
 * the withdrawals applied for, and mails the PayPal codes through AccountPorts' mailed codes.
 * Other ports and tests add income with addIncome (a call's earnings, an exchange's spending).
 */
package standin.server;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.AliAccountIncrease;
import dataproto.EarningsDetailProto;
import dataproto.UploadPicProto;
import dataproto.ZfbBindProto;
import income.IncomeDetailProto;
import paypal.PaypalWithdrawProto;
import payproto.PaypalBindProto;
import payproto.PaypalUpdateProto;
import payproto.WithdrawCheckProto;
import proto.AliWithdrawProto;
import proto.MyEarningsProto;
import proto.WithdrawAmountProto;
import proto.WithdrawIncreaseProto;
import protocol.EmailAuthCodeMake;
import protocol.PaypalAccountBind;
import protocol.PaypalAccountExist;
import resultproto.PayIncreaseProto;
import withdraw.WithdrawApplyProto;

public class EarningsPorts {

    /** The rows of one page of the income detail. */
    static final int PAGE_SIZE = 10;

    /** A member's income and withdraw accounts. */
    public static class Earnings {
        public double balance;
        /** 0 yuan (withdrawn to Alipay), 1 dollar (withdrawn to PayPal). */
        public int currency;
        public String alipayNo = "";
        public String alipayName = "";
        public String paypalEmail = "";
        /** The ledger, oldest first. */
        final List<Line> lines = new ArrayList<>();
    }

    /** A ledger line: what it was, when ("yyyy-MM-dd HH:mm:ss") and the amount (less than 0 out). */
    static class Line {
        final String detail;
        final String time;
        final double amount;

        Line(String detail, String time, double amount) {
            this.detail = detail;
            this.time = time;
            this.amount = amount;
        }
    }

    /** A withdrawal applied for. */
    public static class Withdrawal {
        public final int userId;
        public final int cardType;
        public final String accountNo;
        public final String accountName;
        public final int amount;
        public final int entrance;
        public final String certImageUrl;

        Withdrawal(WithdrawIncreaseProto.WithdrawIncreaseRequest request, int userId) {
            this.userId = userId;
            cardType = request.getCardType();
            accountNo = request.getAccountNo();
            accountName = request.getAccountName();
            amount = request.getAmount();
            entrance = request.getEntrance();
            certImageUrl = request.getCertImageUrl();
        }
    }

    private final AppServer server;
    private final Map<Integer, Earnings> earnings = new HashMap<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    /** The text the earnings screen shows under the balance. */
    public volatile String showWords = "";

    EarningsPorts(AppServer server) {
        this.server = server;
        AppServer.Crypto c = AppServer.Crypto.CONFIGURED_KEY;
        server.register("PersonIncomeQuery", c, this::personIncomeQuery);
        server.register("IncomeDetailBrowse", c, this::incomeDetailBrowse);
        server.register("WithdrawAmountQuery", c, this::withdrawAmountQuery);
        server.register("AliWithdrawVerify", c, this::withdrawVerify);
        server.register("PaypalWithdrawVerify", c, this::withdrawVerify);
        server.register("WithdrawIncrease", c, this::withdrawIncrease);
        server.register("AliAccountIncrease", c, this::aliAccountIncrease);
        server.register("PaypalAccountExist", c, this::paypalAccountExist);
        server.register("EmailAuthCodeMake", c, this::emailAuthCodeMake);
        server.register("PaypalAccountBind", c, this::paypalAccountBind);
    }

    // ---- state for tests and other ports ----

    /** The member's income and accounts (made empty on first use; its fields may be changed). */
    public synchronized Earnings earnings(int userId) {
        Earnings member = earnings.get(userId);
        if (member == null) {
            member = new Earnings();
            earnings.put(userId, member);
        }
        return member;
    }

    /** The member's income balance. */
    public synchronized double income(int userId) {
        return earnings(userId).balance;
    }

    /** Adds the amount (less than 0 to spend) to the member's income, with a ledger line of now. */
    public synchronized void addIncome(int userId, double amount, String detail) {
        addIncome(userId, amount, detail, AccountPorts.now());
    }

    /** Adds the amount to the member's income, with a ledger line of the time ("yyyy-MM-dd HH:mm:ss"). */
    public synchronized void addIncome(int userId, double amount, String detail, String time) {
        Earnings member = earnings(userId);
        member.balance += amount;
        member.lines.add(new Line(detail, time, amount));
    }

    /** The withdrawals applied for, oldest first. */
    public synchronized List<Withdrawal> withdrawals() {
        return new ArrayList<>(withdrawals);
    }

    private static String money(double amount) {
        return new DecimalFormat("0.0#").format(amount);
    }

    private static int userOf(int requested, AppServer.Call call) {
        return requested != 0 ? requested : call.loginState;
    }

    /** The bound account of the member's currency: its number (or email) and name. */
    private static String[] account(Earnings member) {
        return member.currency == 0 ? new String[]{member.alipayNo, member.alipayName}
                : new String[]{member.paypalEmail, ""};
    }

    /** Who else has bound the PayPal email; 0 when no one. */
    private int paypalOwner(String email, int userId) {
        for (Map.Entry<Integer, Earnings> member : earnings.entrySet()) {
            if (member.getKey() != userId && member.getValue().paypalEmail.equalsIgnoreCase(email)) {
                return member.getKey();
            }
        }
        return 0;
    }

    // ---- income ----

    private synchronized byte[] personIncomeQuery(AppServer.Call call) throws Exception {
        MyEarningsProto.MyEarningsRequest request = MyEarningsProto.MyEarningsRequest.parseFrom(call.body);
        Earnings member = earnings(userOf(request.getUserId(), call));
        return MyEarningsProto.MyEarningsResponse.newBuilder().setCode(100).setCurrencyType(member.currency)
                .setBalance(member.balance).setShowWords(showWords).build().toByteArray();
    }

    /**
     * The ledger lines of the month (type = yyyyMM), newest first, a page at a time (pageNo from 0),
     * with the balance and the month's income and withdrawn amounts.
     */
    private synchronized byte[] incomeDetailBrowse(AppServer.Call call) throws Exception {
        IncomeDetailProto.Request request = IncomeDetailProto.Request.parseFrom(call.body);
        Earnings member = earnings(userOf(request.getUserId(), call));
        String month = String.valueOf(request.getType());
        List<Line> lines = new ArrayList<>();
        double income = 0;
        double withdrawn = 0;
        for (Line line : member.lines) {
            if (month.length() == 6 && line.time.startsWith(month.substring(0, 4) + "-" + month.substring(4))) {
                lines.add(0, line);
                income += line.amount > 0 ? line.amount : 0;
                withdrawn += line.amount < 0 ? -line.amount : 0;
            }
        }
        EarningsDetailProto.Response.Builder answer = EarningsDetailProto.Response.newBuilder().setCode(100)
                .setBalance(member.balance).setIncome(income).setWithdrawn(withdrawn);
        int from = request.getPageNo() * PAGE_SIZE;
        for (int i = from; i < lines.size() && i < from + PAGE_SIZE; i++) {
            Line line = lines.get(i);
            answer.addItems(EarningsDetailProto.Item.newBuilder().setDetail(line.detail).setTime(line.time)
                    .setAmount((line.amount < 0 ? "-" : "+") + money(Math.abs(line.amount))));
        }
        return answer.build().toByteArray();
    }

    // ---- withdraw ----

    /**
     * The withdraw info in the shape the app reads it (PayIncrease): payUrl = the account number
     * or email, clientType = the account's name, status = the currency, amount = the balance.
     */
    private synchronized byte[] withdrawAmountQuery(AppServer.Call call) throws Exception {
        WithdrawAmountProto.WithdrawAmountRequest request = WithdrawAmountProto.WithdrawAmountRequest.parseFrom(call.body);
        Earnings member = earnings(userOf(request.getUserId(), call));
        String[] account = account(member);
        return PayIncreaseProto.PayIncrease.newBuilder().setResultCode(100).setPayUrl(account[0])
                .setClientType(account[1]).setAmount(member.balance).setStatus(member.currency).build().toByteArray();
    }

    /**
     * Why the member may not withdraw the amount: 216 not certified, 211 no account, 210 more than
     * the balance; 100 when it may.
     */
    private int refusal(int userId, Earnings member, int amount) {
        if (server.mainFrame.certState(userId) != 2) return 216;
        if (account(member)[0].isEmpty()) return 211;
        return amount > member.balance ? 210 : 100;
    }

    private static String refusalText(int code) {
        if (code == 216) return "Please complete your self-certification before withdrawing";
        if (code == 211) return "Please bind a withdraw account first";
        return "Your income is not enough for this amount";
    }

    /**
     * Checks a withdrawal before it is applied for; the answer carries the member's certification
     * photo (their latest CertificationClip upload), which the app shows beside the photo to take.
     */
    private synchronized byte[] withdrawVerify(AppServer.Call call) throws Exception {
        int userId;
        int amount;
        if ("AliWithdrawVerify".equals(call.port)) {
            AliWithdrawProto.AliWithdrawRequest request = AliWithdrawProto.AliWithdrawRequest.parseFrom(call.body);
            userId = userOf(request.getUserId(), call);
            amount = request.getAmount();
        } else {
            PaypalWithdrawProto.PaypalWithdrawRequest request = PaypalWithdrawProto.PaypalWithdrawRequest.parseFrom(call.body);
            userId = userOf(request.getUserId(), call);
            amount = request.getAmount();
        }
        int code = refusal(userId, earnings(userId), amount);
        String text = code == 100 ? "" : refusalText(code);
        String certImageUrl = "";
        for (CorePorts.Upload upload : server.core.uploads()) {
            if (upload.userId == userId && "CertificationClip".equals(upload.tag)) certImageUrl = upload.url;
        }
        if ("AliWithdrawVerify".equals(call.port)) {
            return WithdrawApplyProto.WithdrawApplyResponse.newBuilder().setResultCode(code).setResultText(text)
                    .setWithdrawId(code == 100 ? certImageUrl : "").build().toByteArray();
        }
        return WithdrawCheckProto.Response.newBuilder().setCode(code).setMessage(text)
                .setData(code == 100 ? certImageUrl : "").build().toByteArray();
    }

    /** Applies for the withdrawal: the amount leaves the income; the answer's url is the balance left. */
    private synchronized byte[] withdrawIncrease(AppServer.Call call) throws Exception {
        WithdrawIncreaseProto.WithdrawIncreaseRequest request = WithdrawIncreaseProto.WithdrawIncreaseRequest.parseFrom(call.body);
        int userId = userOf(request.getUserId(), call);
        Earnings member = earnings(userId);
        int code = refusal(userId, member, request.getAmount());
        UploadPicProto.Response.Builder answer = UploadPicProto.Response.newBuilder();
        if (code != 100) {
            return answer.setCode(code).setMessage(refusalText(code)).build().toByteArray();
        }
        withdrawals.add(new Withdrawal(request, userId));
        addIncome(userId, -request.getAmount(), "Withdraw");
        return answer.setCode(100).setUrl(money(member.balance)).build().toByteArray();
    }

    // ---- accounts ----

    private synchronized byte[] aliAccountIncrease(AppServer.Call call) throws Exception {
        AliAccountIncrease.Input request = AliAccountIncrease.Input.parseFrom(call.body);
        Earnings member = earnings(userOf(request.getLoginState(), call));
        member.alipayNo = request.getAccountNo();
        member.alipayName = request.getAccountName();
        return ZfbBindProto.Response.newBuilder().setCode(100).build().toByteArray();
    }

    /** 100 when no other member has bound the email. */
    private synchronized byte[] paypalAccountExist(AppServer.Call call) throws Exception {
        PaypalAccountExist.Input request = PaypalAccountExist.Input.parseFrom(call.body);
        PaypalAccountExist.Output.Builder answer = PaypalAccountExist.Output.newBuilder();
        if (paypalOwner(request.getEmail(), userOf(request.getLoginState(), call)) != 0) {
            return answer.setResultCode(201).setResultMessage("This PayPal account is already bound").build().toByteArray();
        }
        return answer.setResultCode(100).build().toByteArray();
    }

    /** Mails the code to bind (operation 1) a free email or to unbind (0) the member's own. */
    private synchronized byte[] emailAuthCodeMake(AppServer.Call call) throws Exception {
        EmailAuthCodeMake.Input request = EmailAuthCodeMake.Input.parseFrom(call.body);
        int userId = userOf(request.getLoginState(), call);
        PaypalBindProto.Response.Builder answer = PaypalBindProto.Response.newBuilder();
        if (request.getOperation() == 1 && paypalOwner(request.getEmail(), userId) != 0) {
            return answer.setCode(201).setMessage("This PayPal account is already bound").build().toByteArray();
        }
        if (request.getOperation() != 1 && !earnings(userId).paypalEmail.equalsIgnoreCase(request.getEmail())) {
            return answer.setCode(202).setMessage("This PayPal account is not bound").build().toByteArray();
        }
        server.accounts.mailCode(request.getEmail(), "PaypalBind" + request.getOperation());
        return answer.setCode(100).build().toByteArray();
    }

    /** Binds (operation 1) or unbinds (0) the email with the code mailed for that operation. */
    private synchronized byte[] paypalAccountBind(AppServer.Call call) throws Exception {
        PaypalAccountBind.Input request = PaypalAccountBind.Input.parseFrom(call.body);
        Earnings member = earnings(userOf(request.getLoginState(), call));
        PaypalUpdateProto.Response.Builder answer = PaypalUpdateProto.Response.newBuilder();
        if (!server.accounts.useMailedCode(request.getEmail(), "PaypalBind" + request.getOperation(), request.getAuthCode())) {
            return answer.setCode(202).setMessage("Wrong verification code").build().toByteArray();
        }
        member.paypalEmail = request.getOperation() == 1 ? request.getEmail() : "";
        return answer.setCode(100).build().toByteArray();
    }
}
