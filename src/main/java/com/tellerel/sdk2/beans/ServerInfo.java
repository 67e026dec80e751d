/*
 * Gson-mapped bean for one server entry, holding every value as a string with plain getters and
 * setters.
 */
package com.tellerel.sdk2.beans;

import com.google.gson.annotations.SerializedName;

public class ServerInfo {

    private String status;
    private String server_name;
    private String game_id;
    private String id;
    /**
     * Public and without accessors, so it is read and written directly rather than through a
     * getter.
     */
    public String server_status;
    private String create_time;
    /**
     * The JSON key is "new", a Java keyword, so it is stored in news and exposed through getNew
     * and setNew.
     */
    @SerializedName("new")
    private String news;


    public String getCreate_time() {
        return create_time;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getId() {
        return id;
    }

    public String getNew() {
        return news;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getStatus() {
        return status;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNew(String aNew) {
        this.news = aNew;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
