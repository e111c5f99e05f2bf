/*
 * Re-sends Google Play purchases stored in GooglePayOrderDatabase to the server. Each instance is
 * one stored order with its id, product, price, currency and type. processPending reads every
 * stored order and routes it by type to a diamond or VIP confirmation request queued on
 * RequestManager. The matching response listener deletes the order on a parsed reply. The error
 * listeners do nothing, so a failed order stays stored for a later processPending call.
 */
package com.ixdarix.whenchat.entity.pay.increase;

import android.content.Context;

import com.android.volley.Request;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;

import java.util.List;

import pay.GooglePayProto;
import vip.VipPurchaseApi;

public class PurchaseProcessor {

    /**
     * These type values choose the confirmation route; a stored order with any other type is not
     * sent.
     */
    public final static String DIAMOND_TYPE = "diamond";
    public final static String VIP_TYPE = "vip";

    /**
     * Fields default to empty strings so that protobuf setters, which reject null, accept orders
     * built with the no-argument constructor.
     */
    public String orderId = "";
    public String productId = "";
    public String price = "";
    public String currency = "";
    public String type = "";

    /**
     * The no-argument constructor leaves every field empty, for callers that fill the fields one
     * by one.
     */
    public PurchaseProcessor() { }

    public PurchaseProcessor(String orderId, String productId, String price, String currency, String type) {
        this.orderId = orderId;
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.type = type;
    }

    /**
     * Sends one request per stored diamond or VIP order. An empty database sends nothing.
     */
    public static void processPending(Context context) {
        // The application context is passed to the listeners and the database, so a queued request
        // does not keep a shorter-lived context such as an activity.
        Context appContext = context.getApplicationContext();
        GooglePayOrderDatabase reader = GooglePayOrderDatabase.getInstance(appContext);
        List<PurchaseProcessor> orders = reader.getOrders();
        for (PurchaseProcessor order : orders) {
            // The type comparison is exact and case-sensitive, so Diamond or VIP would match
            // neither branch.
            if (DIAMOND_TYPE.equals(order.type)) {
                sendDiamondOrder(appContext, order);
            } else if (VIP_TYPE.equals(order.type)) {
                sendVipOrder(appContext, order);
            }
        }
    }

    /**
     * The user id comes from AppConfig.loginState when the order is sent, not when it was stored.
     * Unlike the VIP path, currency is included here.
     */
    private static void sendDiamondOrder(Context context, PurchaseProcessor order) {
        GooglePayProto.GooglePayReceive.Builder builder = GooglePayProto.GooglePayReceive.newBuilder();
        builder.setUserId(AppConfig.loginState)
                .setOrderId(order.orderId)
                .setProductId(order.productId)
                .setPrice(order.price)
                .setCurrency(order.currency);
        GooglePayProto.GooglePayReceive request = builder.build();

        // A POST to the GooglePayReceiveIncrease route. The response listener keeps the built
        // request so it can delete the order by its id once a reply parses.
        ConfiguredByteRequest orderRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("GooglePayReceiveIncrease"),
                new GooglePayResponseListener(context, request),
                new GooglePayErrorListener(),
                null);
        AppLogger.info(request.toString());
        orderRequest.setBody(request.toByteArray());
        RequestManager.getInstance(context).addRequest(orderRequest);
    }

    /**
     * Mirrors sendDiamondOrder but sends a VipPurchaseRequest without currency to the
     * VIPGooglePayReceiveIncrease route. The VIP listeners handle the reply the same way.
     */
    private static void sendVipOrder(Context context, PurchaseProcessor order) {
        VipPurchaseApi.VipPurchaseRequest.Builder builder = VipPurchaseApi.VipPurchaseRequest.newBuilder();
        builder.setUserId(AppConfig.loginState)
                .setOrderId(order.orderId)
                .setProductId(order.productId)
                .setPrice(order.price);
        VipPurchaseApi.VipPurchaseRequest request = builder.build();

        ConfiguredByteRequest orderRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("VIPGooglePayReceiveIncrease"),
                new VipGooglePayResponseListener(context, request),
                new VipGooglePayErrorListener(),
                null);
        AppLogger.info(request.toString());
        orderRequest.setBody(request.toByteArray());
        RequestManager.getInstance(context).addRequest(orderRequest);
    }
}
