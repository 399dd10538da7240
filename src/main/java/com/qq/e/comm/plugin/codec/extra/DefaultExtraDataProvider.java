package com.qq.e.comm.plugin.codec.extra;

/**
 * The provider used when no other is set. What extra data the records carry is not given in the
 * tree, so it has none (null: the record's value stays unset).
 */
public class DefaultExtraDataProvider implements ExtraDataProvider {
    @Override
    public String getData() {
        return null;
    }
}
