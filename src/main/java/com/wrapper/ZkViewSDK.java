package com.wrapper;
public class ZkViewSDK { public interface ActionCallBack {} public static class Event {} public static class KEY {} }
