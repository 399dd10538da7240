/*
 * Parses template bodies with a single parser and keeps each successful result under its id.
 * Parses are serialized on the cache, so the shared parser and its error code are used one call at
 * a time, while get reads the concurrent map without taking the lock.
 */
package com.qq.e.dl.parser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parsed templates by id. A failed parse keeps nothing and leaves its code in getLastError.
 */
public class TemplateCache {
    private final Map<String, Template> templates = new ConcurrentHashMap<>();
    private final TemplateParser parser = new TemplateParser();
    private int lastError;

    public Template get(String id) {
        return id == null ? null : templates.get(id);
    }

    public synchronized Template parse(String id, String body) {
        ComponentModel model = parser.parse(body);
        // A null model or a null id stores nothing and returns null.
        if (model == null || id == null) {
            lastError = parser.errorCode;
            return null;
        }
        Template template = new Template(id, model);
        // Parsing again under an existing id replaces the earlier template.
        templates.put(id, template);
        return template;
    }

    public int getLastError() {
        return lastError;
    }
}
