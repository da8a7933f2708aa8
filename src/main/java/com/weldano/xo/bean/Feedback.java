/*
 * Plain holder for a playback error report: video id, episode number, error type, error content
 * and client language. Get/set pairs store values unchanged, and the int fields default to 0 when
 * not set.
 */
package com.weldano.xo.bean;

public class Feedback {
    private int video_id;
    private int episodes;
    private String error_type;
    private String error_content;
    private String client_language;

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getEpisodes() {
        return episodes;
    }

    public void setEpisodes(int episodes) {
        this.episodes = episodes;
    }

    public String getError_type() {
        return error_type;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
    }

    public String getError_content() {
        return error_content;
    }

    public void setError_content(String error_content) {
        this.error_content = error_content;
    }

    public String getClient_language() {
        return client_language;
    }

    public void setClient_language(String client_language) {
        this.client_language = client_language;
    }
}
