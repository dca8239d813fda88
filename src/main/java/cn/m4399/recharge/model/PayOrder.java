/*
 * Holds one order's fixed values, copies them into a new order or a stored OrderRecord, and signs
 * them as the MD5 hex of the pay type and every field joined by "|".
 */
package cn.m4399.recharge.model;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** An order to pay: who pays, on which server, how much and for what. */
public class PayOrder {
    private final String uid, uname, token, server, mark, subject;
    private final int money;

    public PayOrder(String uid, String uname, String token, String server, String mark, int money, String subject) {
        this.uid = uid;
        this.uname = uname;
        this.token = token;
        this.server = server;
        this.mark = mark;
        this.money = money;
        this.subject = subject;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getToken() {
        return token;
    }

    public String getServer() {
        return server;
    }

    public String getMark() {
        return mark;
    }

    public int getMoney() {
        return money;
    }

    public String getSubject() {
        return subject;
    }

    public PayOrder copy() {
        return new PayOrder(uid, uname, token, server, mark, money, subject);
    }

    public OrderRecord toOrderRecord(String key, String orderId) {
        // The record's state is left at 0, the new state; key and orderId come from the caller.
        OrderRecord record = new OrderRecord();
        record.key = key;
        record.orderId = orderId;
        record.money = money;
        record.subject = subject;
        return record;
    }

    /** The sdk_sign: MD5, in hex, of the pay type and the order's values joined by "|". */
    public String encode(String payType) {
        // The pay type goes first, so one order signs differently per pay type; a null field joins
        // as the text "null".
        String text = String.join("|", payType, uid, uname, token, server, mark, String.valueOf(money), subject);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the 16 digest bytes as unsigned, and %032x pads to 32 hex digits, so
            // a digest starting with byte 0x0a prints "0a..." and keeps its leading zero.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected; it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
