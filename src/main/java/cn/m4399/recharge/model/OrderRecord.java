package cn.m4399.recharge.model;

/** A stored order: its key, id, amount, subject and pay state (0 new, 1 paid, 2 failed). */
public class OrderRecord {
    public String key;
    public String orderId;
    public int money;
    public String subject;
    public int state;
}
