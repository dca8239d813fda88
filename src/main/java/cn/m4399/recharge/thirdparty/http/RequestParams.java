package cn.m4399.recharge.thirdparty.http;

import java.util.LinkedHashMap;

/** The fields of a pay request, in the order they were put. */
public class RequestParams extends LinkedHashMap<String, Object> {
}
