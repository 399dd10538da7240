package com.bykv.vk.openvk.api.proto;

/**
 * A call channel between the SDK and its host: {@link #call} runs the operation with the given
 * id on the arguments in a {@link ValueSet} and answers in the asked type; {@link #values} exposes
 * the bridge's own fields.
 */
public interface Bridge {
    <T> T call(int type, ValueSet args, Class<T> clazz);

    ValueSet values();
}
