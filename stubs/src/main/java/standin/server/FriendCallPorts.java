/*
 * Part of the stand-in for the app's server (not available): the ports of a video call between
 * friends. Such a call is placed phone to phone; the server learns of it from the answering side's
 * status reports (AChatCall) and from either side's hang-up, and keeps each call with its steps
 * and who hung up first, and the reports sent after a call.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.profile.CallHangRequest;
import app.profile.ProfileProto;
import callprotocol.friendcall.CallStatusInteractive;
import callprotocol.friendcall.OlCallInteractive;
import report.proto.ReportProtos;

public class FriendCallPorts {

    /** A friend call, by the app's call id. */
    public static class FriendCall {
        public final String callId;
        /** The caller and the answering member, once a status report has named them. */
        public int callerId;
        public int calleeId;
        /** The reported steps (CallTalking, Timeout, IncomingHang...), each with its note. */
        public final List<String[]> steps = Collections.synchronizedList(new ArrayList<String[]>());
        /** The role ("Dialer" or "Picker") that hung up first, empty while nobody has. */
        public String hungUpBy = "";

        FriendCall(String callId) {
            this.callId = callId;
        }

        /** The reported step names, oldest first. */
        public List<String> stepNames() {
            List<String> names = new ArrayList<>();
            synchronized (steps) {
                for (String[] step : steps) {
                    names.add(step[0]);
                }
            }
            return names;
        }
    }

    private final AppServer server;
    private final Map<String, FriendCall> calls = new LinkedHashMap<>();
    /** The reports sent after friend calls, oldest first. */
    public final List<ReportProtos.ReportRequest> reports = Collections.synchronizedList(new ArrayList<ReportProtos.ReportRequest>());

    FriendCallPorts(AppServer server) {
        this.server = server;
        AppServer.Crypto c = AppServer.Crypto.CONFIGURED_KEY;
        server.register("AChatCall", c, this::status);
        server.register("AChatCallInitiativeHang", c, this::hang);
        server.register("AChatCallReport", c, this::report);
    }

    public synchronized FriendCall call(String callId) {
        return calls.get(callId);
    }

    private FriendCall callOf(String callId) {
        FriendCall call = calls.get(callId);
        if (call == null) {
            call = new FriendCall(callId);
            calls.put(callId, call);
        }
        return call;
    }

    /**
     * A status report of the answering side. The message's slots: name = call id, unit = the
     * step, index = the caller, depth = the reporting member, description = its note. 200 when
     * either member is unknown.
     */
    private synchronized byte[] status(AppServer.Call request) throws Exception {
        ProfileProto.Measurement status = ProfileProto.Measurement.parseFrom(request.body);
        CallStatusInteractive.CallError.Builder answer = CallStatusInteractive.CallError.newBuilder();
        if (server.accounts.account(status.getIndex()) == null || server.accounts.account(status.getDepth()) == null) {
            return answer.setCode(200).setMessage("No such member").build().toByteArray();
        }
        FriendCall call = callOf(status.getName());
        call.callerId = status.getIndex();
        call.calleeId = status.getDepth();
        call.steps.add(new String[]{status.getUnit(), status.getDescription()});
        return answer.setCode(100).build().toByteArray();
    }

    /** Keeps who hung up first. */
    private synchronized byte[] hang(AppServer.Call request) throws Exception {
        CallHangRequest.CallHangMessage hang = CallHangRequest.CallHangMessage.parseFrom(request.body);
        FriendCall call = callOf(hang.getCallId());
        if (call.hungUpBy.isEmpty()) {
            call.hungUpBy = hang.getRole();
        }
        return OlCallInteractive.CallAckResponse.newBuilder().setCode(100).build().toByteArray();
    }

    /** Keeps the report; 200 for a call the server never heard of. */
    private synchronized byte[] report(AppServer.Call request) throws Exception {
        ReportProtos.ReportRequest report = ReportProtos.ReportRequest.parseFrom(request.body);
        reports.add(report);
        ReportProtos.ReportResponse.Builder answer = ReportProtos.ReportResponse.newBuilder();
        if (!calls.containsKey(report.getCallId())) {
            return answer.setCode(200).setMessage("No such call").build().toByteArray();
        }
        return answer.setCode(100).build().toByteArray();
    }
}
