package com.vivo.mobilead.http;

import com.common.decrypt_string;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Base for typed requests with a URL, an optional listener and cancel/running flags.
 */
public abstract class AbstractRequest<T> extends AbstractRequestTask
{

    /** The request type. */
    private final int type;

    /** url */
    private final String url;

    /** Result listener. */
    protected Listener listener;

    /** whether the request is cancelled or not */
    private volatile boolean cancelled = false;

    /**
     * Like cancelled, this is volatile so a value set on one thread is seen by the thread running
     * the request without locking.
     */
    private volatile boolean running = false;

    /** Creates a new request with the given method. */
    public AbstractRequest(int type, String url, Listener listener)
    {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Parse the http response data.
     */
    public abstract T parse(HttpResponse response) throws RequestException;

    /**
     * Does nothing when no listener was given.
     */
    public void deliver(T data)
    {
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    /**
     * Only records the flag. Whoever runs the request must check isCancelled() itself.
     */
    protected void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }

    /** Configures the connection, empty by default. */
    public void configure(HttpURLConnection connection)
    {
    }

    public String getUrl()
    {
        return url;
    }

    protected boolean isRunning()
    {
        return running;
    }

    protected boolean isCancelled()
    {
        return cancelled;
    }

    /** Returns the parameters of the request. */
    public abstract Map<String, String> getParams();

    /** Returns the tag of this request. */
    public String getRequestTag()
    {
        return decrypt_string.decrypt(new int[]{64486, 179, 178, 160, 203, 222});
    }

    /**
     * Returns the request method type.
     */
    public int getType()
    {
        return type;
    }

    protected void setRunning(boolean v)
    {
        running = v;
    }
}
