/*
 * Stores purchase order records in the one GooglePayOrder table of GooglePayOrder.db, through a
 * single shared instance that gives SchemaOpenHelper its name, version and createTables. saveOrder
 * stores or overwrites a record keyed by its order id, getOrders reads all records back, and
 * deleteOrder removes one by that id. Every public method except getInstance is synchronized on
 * the instance.
 */
package com.ixdarix.whenchat.c.notice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarix.whenchat.db.DatabaseSchema;
import com.ixdarix.whenchat.db.SchemaOpenHelper;
import com.ixdarix.whenchat.entity.pay.increase.PurchaseProcessor;

import java.util.ArrayList;

/**
 * 谷歌支付订单数据库
 */
public class GooglePayOrderDatabase extends DatabaseSchema {

    private static final String databaseName = "GooglePayOrder.db"; // 数据库名称

    private static final int version = 1; // 数据库版本

    private static GooglePayOrderDatabase instance = null;

    /**
     * Creates the instance on the first call; later calls return it and ignore their Context.
     */
    public static GooglePayOrderDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (GooglePayOrderDatabase.class) {
                if (instance == null) {
                    instance = new GooglePayOrderDatabase(context);
                }
            }
        }
        return instance;
    }

    private SchemaOpenHelper helper;

    /**
     * 构造方法
     */
    private GooglePayOrderDatabase(Context context) {
        // The Context is handed to the helper as given.
        helper = new SchemaOpenHelper(context, this);
    }

    /**
     * 功能描述: 获取数据库名
     *
     * @return 返回当前数据库名
     */
    @Override
    public String getSchemaName() {
        return databaseName;
    }

    /**
     * 功能描述: 获取数据库版本号
     *
     * @return 返回当前数据库版本
     */
    @Override
    public int getVersion() {
        return version;
    }

    /**
     * 功能描述: 创建数据表
     *
     * @param db 数据库实例
     */
    @Override
    public void createTables(SQLiteDatabase db) {
        if (db != null) {
            // 谷歌支付订单
            /**
             * OutTradeNo 商户订单号
             * ReceiptData 购买回执数据
             * ReceiptKey 购买回执Key
             * ChannelNumber 支付渠道标识
             * OrderType 支付的订单类型
             */
            String sql = "CREATE TABLE IF NOT EXISTS GooglePayOrder(OutTradeNo TEXT PRIMARY KEY NOT NULL,ReceiptData TEXT,ReceiptKey TEXT,ChannelNumber TEXT,OrderType TEXT);";
            // IF NOT EXISTS lets this run against an existing file without error.
            db.execSQL(sql);
        }
    }

    /**
     * 功能描述: 更新数据表
     *
     * @param db 数据库实例
     * @param oldVersion 当前本地数据库版本
     * @param newVersion 目标数据库版本
     */
    @Override
    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 保存谷歌支付信息记录
     *
     * @param order 谷歌支付信息
     * @return 保存成功返回true, 否则返回false
     */
    public synchronized boolean saveOrder(PurchaseProcessor order) {
        // A null order returns false and writes nothing.
        boolean result = false;

        // 参数验证
        if (order != null) {
            // 保存
            String[] bindArgs = {order.orderId, order.productId, order.price, order.currency,
                    order.type};
            // Columns are filled by position, not by name: productId goes to ReceiptData, price to
            // ReceiptKey and currency to ChannelNumber. getOrders reads them back in the same
            // order, so a record comes back unchanged. REPLACE on OutTradeNo overwrites any
            // earlier record with the same orderId.
            String sql = "REPLACE INTO GooglePayOrder(OutTradeNo,ReceiptData,ReceiptKey,ChannelNumber,OrderType) VALUES(?,?,?,?,?);";
            result = helper.execSql(sql, bindArgs);
        }
        return result;
    }

    /**
     * 删除订单记录
     *
     * @param outTradeNo 商户订单号
     */
    public synchronized void deleteOrder(String outTradeNo) {

        // 删除
        String[] bindArgs = {outTradeNo};
        String sql = "DELETE FROM GooglePayOrder WHERE OutTradeNo=?;";
        // The execSql result is dropped, so a missing order and a failed delete look the same to
        // callers.
        helper.execSql(sql, bindArgs);
    }

    /**
     * 查询谷歌支付信息
     *
     * @return ArrayList<PurchaseProcessor> not null
     */
    public synchronized ArrayList<PurchaseProcessor> getOrders() {
        SQLiteDatabase db = null;
        ArrayList<PurchaseProcessor> orders = new ArrayList<>();
        try {
            db = helper.getReadableDatabase();
            PurchaseProcessor order;
            // The query has no ORDER BY, so rows come back in no set order.
            String sql = "SELECT * FROM GooglePayOrder;";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    order = new PurchaseProcessor();
                    order.orderId = cursor.getString(cursor.getColumnIndex("OutTradeNo"));
                    order.productId = cursor.getString(cursor.getColumnIndex("ReceiptData"));
                    order.price = cursor.getString(cursor.getColumnIndex("ReceiptKey"));
                    order.currency = cursor.getString(cursor.getColumnIndex("ChannelNumber"));
                    order.type = cursor.getString(cursor.getColumnIndex("OrderType"));
                    orders.add(order);
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已读取的结果
        } finally {
            // 关闭数据库
            closeDatabase(db);
        }
        // On failure the orders read so far are returned; the list is never null.
        return orders;
    }
}
