/*
 * Part of the stand-in for the app's server (not available): the ports of a paid video call. It
 * keeps the paid calls (the caller's waiting order, which MainFramePorts lists to the pickers, its
 * steps, the minutes charged and who hung up) and the evaluations and reports sent after a call
 * (a friend request made from a call goes to NoticePorts' FriendIncrease). Each charged minute
 * takes the toll from the caller's diamonds (WalletPorts) and adds the order's price to the
 * picker's income (EarningsPorts).
 */
package standin.server;

import com.google.protobuf.MessageLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.profile.CallHangRequest;
import app.profile.ConsumeCallProtos;
import callproto.CallHangProtos;
import callproto.CallStatusProtos;
import proto.AcquireChatCallEvaluate;
import proto.AcquireChatCallReport;
import proto.CallTollProto;
import proto.ConsumeChatCallEvaluate;
import proto.ConsumeChatCallReport;

/**
 * Each port handler is registered with the server by port name in the constructor, parses the
 * request body as a protobuf message and answers 100 on success or 200 for an unknown call id. A
 * ConsumeWaiting step must come first, since only it creates the PaidCall that later steps, tolls
 * and hangs look up. All handlers and test accessors lock the same instance, so the call map is
 * read and changed under one lock.
 */
public class CallPorts {

    /** A paid call, from the caller's waiting order on. */
    public static class PaidCall {
        public final String callId;
        public final int callerId;
        /** The caller's steps as reported (ConsumeWaiting, CallTalking, DialHang, ConsumeCancel...). */
        public final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        /** The minutes the caller has been charged for. */
        public int minutesCharged;
        /** Set by the toll report that marks the start of charging (toll count 0). */
        public boolean chargeStarted;
        /** The role ("Dialer" or "Picker") that hung up first, empty while nobody has. */
        public String hungUpBy = "";

        PaidCall(String callId, int callerId) {
            this.callId = callId;
            this.callerId = callerId;
        }
    }

    private final AppServer server;
    private final Map<Integer, Object[]> refusals = new HashMap<>();
    private final Map<String, PaidCall> calls = new LinkedHashMap<>();
    private final Map<String, List<MessageLite>> received = new HashMap<>();

    /** Diamonds charged per minute of talk. */
    public volatile int tollRate = 10;
    /** Seconds a caller waits for a picker before the wait times out. */
    public volatile int waitTimeout = 300;
    /** Seconds between a picker joining and the first talk tick. */
    public volatile int talkTimerDelay;
    /** Seconds of waiting before a caller with the abroad or nearby filter is offered a wider range. */
    public volatile int nearbyPromptTime = 30;
    /** The note a caller is shown when the wait starts (none when empty). */
    public volatile String alertMessage = "";
    /** What a picker earns per minute, as the orders list shows it. */
    public volatile double pickerPrice = 2.0;

    CallPorts(AppServer server) {
        this.server = server;
        AppServer.Crypto c = AppServer.Crypto.CONFIGURED_KEY;
        server.register("ConsumeChatCall", c, this::consumeChatCall);
        server.register("ConsumeChatCallToll", c, this::consumeChatCallToll);
        server.register("CAChatCallInitiativeHang", c, this::initiativeHang);
        server.register("ConsumeChatCallEvaluate", c, this::keep);
        server.register("ConsumeChatCallReport", c, this::keep);
        server.register("AcquireChatCallEvaluate", c, this::keep);
        server.register("AcquireChatCallReport", c, this::keep);
    }

    // ---- state for tests and other ports ----

    /** Makes the server refuse the member's next waits with the code (200, 201 or 202) and message. */
    public synchronized void refuseWaiting(int memberId, int code, String message) {
        refusals.put(memberId, new Object[]{code, message});
    }

    /**
     * The caller starts waiting under the call id: the order is listed to the pickers, with the
     * minutes the caller's diamonds pay for.
     */
    public synchronized PaidCall addWaitingCaller(int callerId, String callId) {
        PaidCall call = new PaidCall(callId, callerId);
        calls.put(callId, call);
        AccountPorts.Account account = server.accounts.account(callerId);
        MainFramePorts.Order order = server.mainFrame.addWaitingCaller(callId, callerId,
                account == null ? "" + callerId : account.nickname, pickerPrice);
        order.iconImage = account == null ? "" : account.iconImage2;
        order.balance = tollRate > 0 ? server.wallet.diamonds(callerId) / tollRate * pickerPrice : 0;
        return call;
    }

    public synchronized PaidCall call(String callId) {
        return calls.get(callId);
    }

    /** The requests received by a port (e.g. "ConsumeChatCallReport"), oldest first. */
    public synchronized List<MessageLite> received(String port) {
        List<MessageLite> list = received.get(port);
        return list == null ? new ArrayList<MessageLite>() : new ArrayList<>(list);
    }

    // ---- ports ----

    /**
     * The caller's steps. The message's slots: callerAccount = call id, calleeAccount = the step,
     * pageIndex = caller id, pageSize = picker id, chatLevel = the call filter.
     */
    private synchronized byte[] consumeChatCall(AppServer.Call call) throws Exception {
        ConsumeCallProtos.ConsumeCallMessage request = ConsumeCallProtos.ConsumeCallMessage.parseFrom(call.body);
        String callId = request.getCallerAccount();
        String step = request.getCalleeAccount();
        int callerId = request.getPageIndex() != 0 ? request.getPageIndex() : call.loginState;
        ConsumeCallProtos.ConsumeResponse.Builder answer = ConsumeCallProtos.ConsumeResponse.newBuilder();
        if ("ConsumeWaiting".equals(step)) {
            Object[] refusal = refusals.get(callerId);
            if (refusal != null) {
                return answer.setCode((Integer) refusal[0]).setMessage((String) refusal[1]).build().toByteArray();
            }
            if (server.wallet.diamonds(callerId) < tollRate) {
                return answer.setCode(203).setMessage("Your balance does not pay for one minute of a call")
                        .build().toByteArray();
            }
            addWaitingCaller(callerId, callId).steps.add(step);
            return answer.setCode(100).setBalance(server.wallet.diamonds(callerId)).setTollRate(tollRate).setWaitTimeout(waitTimeout)
                    .setTalkTimerDelay(talkTimerDelay).setNearbyPromptTime(nearbyPromptTime)
                    .setAlertMessage(alertMessage).build().toByteArray();
        }
        PaidCall paid = calls.get(callId);
        if (paid == null) {
            return answer.setCode(200).setMessage("No such call").build().toByteArray();
        }
        paid.steps.add(step);
        MainFramePorts.Order order = server.mainFrame.order(callId);
        if ("ConsumeCancel".equals(step) || "ConsumeTimeOut".equals(step)) {
            server.mainFrame.removeOrder(callId);
        } else if (order != null) {
            order.state = step;
        }
        return answer.setCode(100).setBalance(server.wallet.diamonds(callerId)).build().toByteArray();
    }

    /**
     * Charges the caller up to the reported minute (toll count), and the picker who took the order
     * earns its price for each; a count of 0 marks the start of charging. 201 ends the call when
     * the diamonds do not pay for a minute.
     */
    private synchronized byte[] consumeChatCallToll(AppServer.Call call) throws Exception {
        CallTollProto.CallTollRequest request = CallTollProto.CallTollRequest.parseFrom(call.body);
        CallStatusProtos.CallStatusResponse.Builder answer = CallStatusProtos.CallStatusResponse.newBuilder();
        PaidCall paid = calls.get(request.getCallId());
        if (paid == null) {
            return answer.setCode(200).setMessage("No such call").build().toByteArray();
        }
        if (request.getTollCount() == 0) {
            paid.chargeStarted = true;
        }
        while (paid.minutesCharged < request.getTollCount()) {
            if (server.wallet.diamonds(paid.callerId) < tollRate) {
                return answer.setCode(201).setMessage("Your balance has run out").build().toByteArray();
            }
            paid.minutesCharged++;
            server.wallet.changeDiamonds(paid.callerId, -tollRate, "Video call, minute " + paid.minutesCharged);
            MainFramePorts.Order order = server.mainFrame.order(paid.callId);
            if (order != null && order.pickerId > 0) {
                server.earnings.addIncome(order.pickerId, order.price, "Call income");
            }
        }
        return answer.setCode(100).build().toByteArray();
    }

    /** Keeps who hung up first; the order ends. */
    private synchronized byte[] initiativeHang(AppServer.Call call) throws Exception {
        CallHangRequest.CallHangMessage request = CallHangRequest.CallHangMessage.parseFrom(call.body);
        CallHangProtos.HangResponse.Builder answer = CallHangProtos.HangResponse.newBuilder();
        PaidCall paid = calls.get(request.getCallId());
        if (paid == null) {
            return answer.setCode(200).setMessage("No such call").build().toByteArray();
        }
        if (paid.hungUpBy.isEmpty()) {
            paid.hungUpBy = request.getRole();
        }
        MainFramePorts.Order order = server.mainFrame.order(paid.callId);
        if (order != null) {
            order.state = "Hang";
        }
        return answer.setCode(100).build().toByteArray();
    }

    /** Keeps an evaluation or a report; the caller's evaluation counts for the picker it names. */
    private synchronized byte[] keep(AppServer.Call call) throws Exception {
        MessageLite request;
        if ("ConsumeChatCallEvaluate".equals(call.port)) {
            ConsumeChatCallEvaluate.Request evaluation = ConsumeChatCallEvaluate.Request.parseFrom(call.body);
            server.mainFrame.addEvaluation(evaluation.getLevel());
            request = evaluation;
        } else if ("AcquireChatCallEvaluate".equals(call.port)) {
            request = AcquireChatCallEvaluate.Request.parseFrom(call.body);
        } else if ("ConsumeChatCallReport".equals(call.port)) {
            request = ConsumeChatCallReport.Request.parseFrom(call.body);
        } else {
            request = AcquireChatCallReport.Request.parseFrom(call.body);
        }
        List<MessageLite> list = received.get(call.port);
        if (list == null) {
            list = new ArrayList<>();
            received.put(call.port, list);
        }
        list.add(request);
        return CallStatusProtos.CallStatusResponse.newBuilder().setCode(100).build().toByteArray();
    }
}
