/*
 * Keeps order records in one shared in-memory map keyed by orderId; save replaces a record with
 * the same id, and updateState changes the stored object itself.
 */
package cn.m4399.recharge.manager.order;

import java.util.HashMap;
import java.util.Map;

import cn.m4399.recharge.model.OrderRecord;

/** The order records, kept in memory by order id. */
public class OrderStore {
    private static final OrderStore INSTANCE = new OrderStore();
    private final Map<String, OrderRecord> records = new HashMap<>();

    public static OrderStore getInstance() {
        return INSTANCE;
    }

    public void save(OrderRecord record) {
        records.put(record.orderId, record);
    }

    public OrderRecord get(String orderId) {
        return records.get(orderId);
    }

    public void remove(String orderId) {
        records.remove(orderId);
    }

    public void updateState(String orderId, int state) {
        OrderRecord record = records.get(orderId);
        // An unknown id is ignored; no record is created.
        if (record != null) {
            record.state = state;
        }
    }
}
