/*
 * Collects a tag, URL, media type and string body through chained setters, each returning this,
 * and then build turns them into a POST Request wrapped in a RequestCall. build reads the fields
 * when it is called, so setters called afterwards do not change a RequestCall already built.
 */
package com.renlelio.mshield.sof.utils.network.okutils.okhttputils.builder;

import com.renlelio.mshield.sof.utils.network.okutils.okhttputils.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a POST whose body is a string of the given media type.
 */
public class PostStringBuilder {

    private Object tag;
    private String url;
    private MediaType mediaType;
    private String content;

    public PostStringBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    /**
     * url and content must be set first; Request.Builder rejects a null URL and RequestBody.create
     * cannot encode a null string.
     */
    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(mediaType, content)).build());
    }
}
